/*
 * Client-side cache of buddy settings keyed by player UUID. It is filled from server broadcasts
 * and from the local config, and it is cleared on every join and disconnect. On join, the local
 * player's settings are stored and also sent to the server if the server accepts that payload.
 * Renderers look settings up through settingsFor.
 */
package me.fenrenex.best_buddys.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.fenrenex.best_buddys.buddy.BuddySettings;
import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;
import me.fenrenex.best_buddys.network.ClientboundBuddySettingsPayload;
import me.fenrenex.best_buddys.network.ServerboundBuddySettingsPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

public final class BestBuddysClientState {
	/**
	 * A concurrent map, so puts from the payload receiver and reads elsewhere need no outside
	 * locking.
	 */
	private static final Map<UUID, BuddySettings> SETTINGS = new ConcurrentHashMap<>();

	private BestBuddysClientState() {
	}

	public static void registerNetworking() {
		// Each broadcast overwrites any earlier entry for that player, including the local
		// player's own entry.
		ClientPlayNetworking.registerGlobalReceiver(
				ClientboundBuddySettingsPayload.TYPE,
				(payload, context) -> SETTINGS.put(payload.playerId(), payload.settings())
		);

		ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> {
			// Clears data from the previous server first, then re-inserts the local player's entry
			// so its own buddy shows even if the server never replies.
			SETTINGS.clear();
			applyLocalSettings();
			// Sends only when the server has registered the serverbound payload type, so a server
			// without the mod receives nothing.
			if (ClientPlayNetworking.canSend(ServerboundBuddySettingsPayload.TYPE)) {
				sender.sendPacket(new ServerboundBuddySettingsPayload(BestBuddysClientConfig.settings()));
			}
		});

		ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> SETTINGS.clear());
	}

	/**
	 * Looks in the cache first. For the local player it falls back to the live config, and for any
	 * other player with no entry it returns null.
	 */
	public static BuddySettings settingsFor(AbstractClientPlayer player) {
		UUID playerId = player.getUUID();
		BuddySettings settings = SETTINGS.get(playerId);
		if (settings != null) {
			return settings;
		}

		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null && playerId.equals(minecraft.player.getUUID())) {
			return BestBuddysClientConfig.settings();
		}

		return null;
	}

	public static void applyLocalSettings() {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null) {
			SETTINGS.put(minecraft.player.getUUID(), BestBuddysClientConfig.settings());
		}
	}

	/**
	 * Updates the local entry before sending, so the player's own buddy changes immediately
	 * whether or not the send happens.
	 */
	public static void sendLocalSettings() {
		applyLocalSettings();
		try {
			if (ClientPlayNetworking.canSend(ServerboundBuddySettingsPayload.TYPE)) {
				ClientPlayNetworking.send(new ServerboundBuddySettingsPayload(BestBuddysClientConfig.settings()));
			}
		} catch (IllegalStateException ignored) {
			// No active play connection; nothing to send.
		}
	}
}
