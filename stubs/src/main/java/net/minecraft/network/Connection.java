// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * One player's link to the server. Payloads cross it as bytes, encoded with the codec registered for
 * their direction, and are delivered in the order sent when the server ticks. The local client hands
 * what it receives to its receivers; a remote one, which a caller drives, keeps it in received.
 */
public class Connection {
    private final Deque<Packet> toServer = new ArrayDeque<>();
    private final Deque<Packet> toClient = new ArrayDeque<>();
    public final List<CustomPacketPayload> received = new ArrayList<>();
    private final MinecraftServer server;
    private final boolean local;
    private final boolean modded;
    private ServerGamePacketListenerImpl serverListener;

    public Connection(MinecraftServer server, boolean local, boolean modded) {
        this.server = server;
        this.local = local;
        this.modded = modded;
    }

    public ServerGamePacketListenerImpl serverListener() {
        return serverListener;
    }

    public ServerPlayer player() {
        return serverListener.player;
    }

    public void setServerListener(ServerGamePacketListenerImpl serverListener) {
        this.serverListener = serverListener;
    }

    /**
     * Sends from the client toward the server.
     */
    public void send(CustomPacketPayload payload) {
        toServer.add(new Packet(payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload)));
    }

    public void sendToClient(CustomPacketPayload payload) {
        toClient.add(new Packet(payload.type().id(), PayloadTypeRegistry.clientboundPlay().encode(payload)));
    }

    /**
     * A client without the mod registers no channels, so it can receive none of the mod's payloads.
     */
    public boolean clientCanReceive(Identifier type) {
        return local ? ClientPlayNetworking.hasReceiver(type) : modded && PayloadTypeRegistry.clientboundPlay().has(type);
    }

    /**
     * Delivers everything queued both ways; true when anything was.
     */
    public boolean flush() {
        boolean delivered = !toServer.isEmpty() || !toClient.isEmpty();
        while (!toServer.isEmpty() || !toClient.isEmpty()) {
            Packet serverbound = toServer.poll();
            if (serverbound != null) {
                ServerPlayNetworking.receive(server, player(), PayloadTypeRegistry.serverboundPlay().decode(serverbound.type(), serverbound.bytes()));
            }
            Packet clientbound = toClient.poll();
            if (clientbound != null) {
                CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().decode(clientbound.type(), clientbound.bytes());
                if (local) {
                    ClientPlayNetworking.receive(payload);
                } else {
                    received.add(payload);
                }
            }
        }
        return delivered;
    }

    public void disconnect() {
        server.disconnect(this);
    }

    private record Packet(Identifier type, byte[] bytes) {
    }
}
