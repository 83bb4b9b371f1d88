// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package com.mojang.blaze3d.platform;

/**
 * No lights are computed: the stand-in paints flat.
 */
public class Lighting {
    public enum Entry {
        ENTITY_IN_UI
    }

    public void setupFor(Entry entry) {
    }
}
