// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

public class ServerPlayer {
    public final Connection connection;
    private final UUID uuid;
    private final Component name;

    public ServerPlayer(UUID uuid, String name, Connection connection) {
        this.uuid = uuid;
        this.name = Component.literal(name);
        this.connection = connection;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return name;
    }
}
