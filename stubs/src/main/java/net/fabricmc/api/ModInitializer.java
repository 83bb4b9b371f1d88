// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
