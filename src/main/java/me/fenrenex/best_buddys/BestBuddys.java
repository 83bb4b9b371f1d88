/*
 * Common mod entry point that registers the network payload types before the server-side handlers
 * and then logs that the mod is ready. The id method builds identifiers in the mod's own
 * namespace.
 */
package me.fenrenex.best_buddys;

import me.fenrenex.best_buddys.network.BestBuddysNetworking;
import me.fenrenex.best_buddys.server.BestBuddysServerState;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BestBuddys implements ModInitializer {
	public static final String MOD_ID = "best-buddys";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		BestBuddysNetworking.registerPayloads();
		BestBuddysServerState.registerHandlers();
		LOGGER.info("Best Buddys is ready.");
	}
}
