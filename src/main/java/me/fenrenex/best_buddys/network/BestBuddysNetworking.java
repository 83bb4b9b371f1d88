/*
 * Registers the codecs for both buddy-settings payloads on the play phase, one per direction.
 * Fabric requires this before either type is sent or received.
 */
package me.fenrenex.best_buddys.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class BestBuddysNetworking {
    private BestBuddysNetworking() {
    }

    public static void registerPayloads() {
        PayloadTypeRegistry.clientboundPlay().register(ClientboundBuddySettingsPayload.TYPE, ClientboundBuddySettingsPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundBuddySettingsPayload.TYPE, ServerboundBuddySettingsPayload.CODEC);
    }
}
