// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
