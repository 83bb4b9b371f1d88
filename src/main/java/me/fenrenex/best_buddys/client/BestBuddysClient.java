package me.fenrenex.best_buddys.client;

import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;
import me.fenrenex.best_buddys.client.render.BestBuddysRenderer;

import net.fabricmc.api.ClientModInitializer;

public class BestBuddysClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Config is loaded before networking is registered, so the join handler sends the saved
		// settings.
		BestBuddysClientConfig.load();
		BestBuddysClientState.registerNetworking();
		BestBuddysRenderer.register();
	}
}
