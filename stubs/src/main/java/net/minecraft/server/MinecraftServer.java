// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * An integrated server in this process. Remote players join through connect and also appear in the
 * local client's level, as the game shows them.
 */
public class MinecraftServer {
    private final List<Connection> connections = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return connections.stream().map(Connection::player).toList();
    }

    public Connection connect(UUID id, String name, boolean modded) {
        Connection connection = connect(id, name, false, modded);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            minecraft.level.players().add(new RemotePlayer(id));
        }
        return connection;
    }

    public Connection connect(UUID id, String name, boolean local, boolean modded) {
        Connection connection = new Connection(this, local, modded);
        connection.setServerListener(new ServerGamePacketListenerImpl(new ServerPlayer(id, name, connection)));
        connections.add(connection);
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(connection.serverListener(), connection::sendToClient, this));
        return connection;
    }

    /**
     * Delivers until every connection is quiet, so what a receiver sends on is delivered in the same
     * tick.
     */
    public void tick() {
        boolean delivered = true;
        while (delivered) {
            delivered = false;
            for (Connection connection : List.copyOf(connections)) {
                delivered |= connection.flush();
            }
        }
    }

    public void disconnect(Connection connection) {
        if (!connections.remove(connection)) {
            return;
        }
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(connection.serverListener(), this));
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            minecraft.level.players().removeIf(player -> player instanceof RemotePlayer && player.getUUID().equals(connection.player().getUUID()));
        }
    }

    public void stop() {
        List.copyOf(connections).forEach(this::disconnect);
        ServerLifecycleEvents.SERVER_STOPPED.listeners().forEach(listener -> listener.onServerStopped(this));
    }
}
