// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.SpecialGuiElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The stand-in client: a GUI-scaled window, a screen, and once a world is entered, a level, the local
 * player and the integrated server. Frames are drawn into an image.
 */
public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public Screen screen;
    public ClientLevel level;
    public LocalPlayer player;
    public float partialTick = 1.0F;
    private int width = 854;
    private int height = 480;
    private final MultiBufferSource.BufferSource levelBuffers = new MultiBufferSource.BufferSource();
    private final MultiBufferSource.BufferSource guiBuffers = new MultiBufferSource.BufferSource();
    private Map<Class<?>, PictureInPictureRenderer<?>> pictureInPictureRenderers;
    private MinecraftServer singleplayerServer;
    private ClientPacketListener connection;

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /**
     * A null screen just clears the field here, whereas Minecraft opens its title screen when no
     * level is loaded; the replaced screen also gets no removed() call, which Minecraft makes.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    public ResourceManager getResourceManager() {
        return id -> {
            // Resources come only from the classpath under assets/namespace/path; Minecraft's
            // resource manager also searches enabled resource packs.
            InputStream input = Minecraft.class.getClassLoader().getResourceAsStream("assets/" + id.namespace() + "/" + id.path());
            if (input == null) {
                throw new FileNotFoundException(id.toString());
            }
            return new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        };
    }

    public DeltaTracker getDeltaTracker() {
        // The runsNormally flag is ignored and the fixed partialTick field is returned;
        // Minecraft's tracker computes the fraction of the current tick from elapsed time.
        return runsNormally -> partialTick;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MultiBufferSource.BufferSource levelBuffers() {
        return levelBuffers;
    }

    /**
     * Starts the integrated server and joins it as the local player. The server's join runs first,
     * then the client's, with the player set; what either sent arrives when the server ticks.
     */
    public MinecraftServer startIntegratedServer() {
        singleplayerServer = new MinecraftServer();
        level = new ClientLevel();
        player = new LocalPlayer(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)));
        level.players().add(player);
        connection = new ClientPacketListener(singleplayerServer.connect(player.getUUID(), "Player", true, true));
        ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(connection, connection.connection()::send, this));
        singleplayerServer.tick();
        return singleplayerServer;
    }

    /**
     * Leaves the world, which stops the integrated server.
     */
    public void disconnect() {
        if (connection != null) {
            ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(connection, this));
        }
        if (singleplayerServer != null) {
            singleplayerServer.stop();
        }
        connection = null;
        singleplayerServer = null;
        level = null;
        player = null;
    }

    public void tick() {
        if (level != null) {
            level.players().forEach(AbstractClientPlayer::tick);
        }
        if (singleplayerServer != null) {
            singleplayerServer.tick();
        }
    }

    /**
     * Draws the level, which fires LevelRenderEvents.END_MAIN, then the screen and its
     * picture-in-picture states, each through the renderer registered for its exact class.
     */
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        if (level != null) {
            levelBuffers.ended.clear();
            LevelRenderContext context = new LevelRenderContext(new PoseStack(), levelBuffers);
            LevelRenderEvents.END_MAIN.listeners().forEach(listener -> listener.endMain(context));
        }
        if (screen != null) {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
            screen.extractRenderState(graphics, -1, -1, partialTick);
            for (PictureInPictureRenderState state : graphics.guiRenderState.picturesInPictureStates()) {
                PictureInPictureRenderer<?> renderer = pictureInPictureRenderers().get(state.getClass());
                if (renderer == null) {
                    throw new IllegalStateException("No picture-in-picture renderer is registered for " + state.getClass().getName());
                }
                renderer.paint(state, image);
            }
        }
        return image;
    }

    public void saveFrame(String fileName) throws IOException {
        ImageIO.write(renderFrame(), "png", FabricLoader.getInstance().getGameDir().resolve(fileName).toFile());
    }

    private Map<Class<?>, PictureInPictureRenderer<?>> pictureInPictureRenderers() {
        if (pictureInPictureRenderers == null) {
            pictureInPictureRenderers = new HashMap<>();
            SpecialGuiElementRegistry.Context context = new SpecialGuiElementRegistry.Context(this, guiBuffers);
            for (SpecialGuiElementRegistry.Factory factory : SpecialGuiElementRegistry.factories()) {
                PictureInPictureRenderer<?> renderer = factory.createSpecialRenderer(context);
                pictureInPictureRenderers.put(renderer.getRenderStateClass(), renderer);
            }
        }
        return pictureInPictureRenderers;
    }
}
