// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Factories for picture-in-picture renderers; the host creates one renderer from each.
 */
public final class SpecialGuiElementRegistry {
    private static final List<Factory> FACTORIES = new ArrayList<>();

    private SpecialGuiElementRegistry() {
    }

    public static void register(Factory factory) {
        FACTORIES.add(factory);
    }

    public static List<Factory> factories() {
        return FACTORIES;
    }

    @FunctionalInterface
    public interface Factory {
        PictureInPictureRenderer<?> createSpecialRenderer(Context context);
    }

    public record Context(Minecraft client, MultiBufferSource.BufferSource vertexConsumers) {
    }
}
