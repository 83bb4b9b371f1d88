package me.fenrenex.best_buddys.client;

import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;
import me.fenrenex.best_buddys.client.render.BestBuddysPreviewRenderState;
import me.fenrenex.best_buddys.client.render.BestBuddysPreviewRenderer;
import me.fenrenex.best_buddys.client.render.BestBuddysRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.SpecialGuiElementRegistry;

/**
 * Client entry point that loads the saved config, registers the settings networking and the buddy
 * renderer, and registers one GUI preview renderer factory for each preview render-state class.
 */
public class BestBuddysClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Runs before networking is registered, so settings() already reflects the saved file by
		// the time a join sends it.
		BestBuddysClientConfig.load();
		BestBuddysClientState.registerNetworking();
		BestBuddysRenderer.register();
		// One renderer per slot record, since each renderer serves exactly one state class.
		for (Class<? extends BestBuddysPreviewRenderState> stateClass : BestBuddysPreviewRenderState.renderStateClasses()) {
			// The lambda captures this iteration's stateClass, so each registered factory builds a
			// renderer typed to its own class, using the vertex consumers from the context it is
			// given.
			SpecialGuiElementRegistry.register(context -> new BestBuddysPreviewRenderer<>(stateClass, context.vertexConsumers()));
		}
	}
}
