// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Lighting;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Lighting lighting = new Lighting();
    private final Camera mainCamera = new Camera();

    public Lighting getLighting() {
        return lighting;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }
}
