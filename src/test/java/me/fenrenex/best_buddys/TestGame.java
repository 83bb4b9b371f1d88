/*
 * Provides static helpers that drive the running game the way a player would. They write and
 * reload the mod's config file, click the current screen, find a widget by its label and render a
 * frame. Each helper acts on the single Minecraft instance and on whatever screen is currently set
 * on it.
 */
package me.fenrenex.best_buddys;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * What the tests do as a player would, on the game that GameSession started.
 */
public final class TestGame {
	public static final Minecraft MINECRAFT = Minecraft.getInstance();

	private TestGame() {
	}

	/**
	 * loadConfig and savedConfig both go through this path in the loader's config folder.
	 */
	public static Path configFile() {
		return FabricLoader.getInstance().getConfigDir().resolve("best-buddys.properties");
	}

	/**
	 * Writes the config file with these lines and loads it, as the game does at start.
	 */
	public static void loadConfig(String... lines) {
		try {
			// The folder is created in case it does not exist yet in a fresh game folder.
			Files.createDirectories(configFile().getParent());
			// The lines are joined with newlines; calling with no lines writes an empty file.
			Files.writeString(configFile(), String.join("\n", lines));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		BestBuddysClientConfig.load();
	}

	public static String savedConfig() throws IOException {
		return Files.readString(configFile());
	}

	public static void click(double x, double y) {
		// Button 0 is the left button; a press followed by a release gives the widget a complete
		// click.
		MouseButtonEvent event = new MouseButtonEvent(x, y, 0);
		MINECRAFT.screen.mouseClicked(event, false);
		MINECRAFT.screen.mouseReleased(event);
	}

	public static AbstractWidget widget(String message) {
		// Matching is by label prefix, so labels with a value after them still match; the first
		// child in screen order wins, and orElseThrow fails the test if none match.
		return MINECRAFT.screen.children().stream().filter(widget -> widget.getMessage().getString().startsWith(message)).findFirst().orElseThrow();
	}

	public static BufferedImage frame() {
		return MINECRAFT.renderFrame();
	}
}
