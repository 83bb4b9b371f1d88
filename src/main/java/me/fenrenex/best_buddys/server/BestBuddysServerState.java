/*
 * Keeps the latest buddy settings of each connected player in memory and relays them between
 * clients. An incoming update is stored under the sender's UUID and then broadcast to every online
 * client, including the sender. A joining player is sent each stored entry. Entries are dropped on
 * disconnect, and the whole map is cleared when the server stops, so nothing persists across
 * sessions.
 */
package me.fenrenex.best_buddys.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.fenrenex.best_buddys.buddy.BuddySettings;
import me.fenrenex.best_buddys.network.ClientboundBuddySettingsPayload;
import me.fenrenex.best_buddys.network.ServerboundBuddySettingsPayload;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class BestBuddysServerState {
    /**
     * A concurrent map, because its entries are written and removed from the network receiver and
     * from connection and lifecycle callbacks.
     */
    private static final Map<UUID, BuddySettings> PLAYER_SETTINGS = new ConcurrentHashMap<>();

    private BestBuddysServerState() {
    }

    public static void registerHandlers() {
        ServerPlayNetworking.registerGlobalReceiver(ServerboundBuddySettingsPayload.TYPE, (payload, context) -> {
            UUID playerId = context.player().getUUID();
            PLAYER_SETTINGS.put(playerId, payload.settings());
            // The broadcast reuses the payload's settings object, so clients get exactly the value
            // just stored.
            broadcast(context.server(), playerId, payload.settings());
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> syncKnownBuddies(handler.player));
        // Removing on disconnect keeps the join-time sync from sending settings for players who
        // are no longer online.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> PLAYER_SETTINGS.remove(handler.player.getUUID()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PLAYER_SETTINGS.clear());
    }

    private static void syncKnownBuddies(ServerPlayer player) {
        // Clients that have not declared this payload channel are skipped entirely, instead of
        // receiving packets they cannot decode.
        if (!ServerPlayNetworking.canSend(player, ClientboundBuddySettingsPayload.TYPE)) {
            return;
        }

        PLAYER_SETTINGS.forEach((playerId, settings) -> ServerPlayNetworking.send(player, new ClientboundBuddySettingsPayload(playerId, settings)));
    }

    private static void broadcast(MinecraftServer server, UUID playerId, BuddySettings settings) {
        ClientboundBuddySettingsPayload payload = new ClientboundBuddySettingsPayload(playerId, settings);
        // A single payload instance goes to every player that can receive it, and clients without
        // the channel are left out.
        for (ServerPlayer player : PlayerLookup.all(server)) {
            if (ServerPlayNetworking.canSend(player, ClientboundBuddySettingsPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }
}
