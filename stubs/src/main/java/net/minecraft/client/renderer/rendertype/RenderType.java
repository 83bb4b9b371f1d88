// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
