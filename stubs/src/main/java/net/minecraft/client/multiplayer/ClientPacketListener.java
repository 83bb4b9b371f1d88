// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public record ClientPacketListener(Connection connection) {
}
