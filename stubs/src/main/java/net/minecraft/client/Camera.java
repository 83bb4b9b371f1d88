// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/**
 * At the local player's eyes.
 */
public class Camera {
    public Vec3 position() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player == null ? Vec3.ZERO : minecraft.player.getPosition(minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(true)).add(0.0, 1.62, 0.0);
    }
}
