// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.fabricmc.fabric.api.datagen.v1;

/**
 * The stand-in runs no data providers.
 */
public class FabricDataGenerator {
}
