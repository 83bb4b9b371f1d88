// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<EndMain> END_MAIN = new Event<>();

    private LevelRenderEvents() {
    }

    public interface EndMain {
        void endMain(LevelRenderContext context);
    }
}
