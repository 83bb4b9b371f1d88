// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.main;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;

/**
 * Shows the title screen and writes title-screen.png into the game directory. With --world it then
 * enters a world on the integrated server, walks the player for two seconds of ticks, and writes
 * pause-screen.png of the pause screen over that world.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new TitleScreen());
        minecraft.saveFrame("title-screen.png");
        if (List.of(args).contains("--world")) {
            minecraft.setScreen(null);
            minecraft.startIntegratedServer();
            for (int tick = 0; tick < 40; tick++) {
                minecraft.tick();
                minecraft.player.setPos(minecraft.player.x + 0.2, 0.0, 0.0);
                minecraft.renderFrame();
            }
            System.out.println("World frame drew " + minecraft.levelBuffers().endedVertexCount() + " buddy vertices.");
            minecraft.setScreen(new PauseScreen(true));
            minecraft.saveFrame("pause-screen.png");
            minecraft.disconnect();
        }
    }
}
