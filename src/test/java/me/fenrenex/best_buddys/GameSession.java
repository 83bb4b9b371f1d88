package me.fenrenex.best_buddys;

import java.nio.file.Files;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import stubs.launch.Launcher;

/**
 * Starts the game once for the whole test run, through the stand-in launcher, in a temporary game
 * folder. The test classes are then loaded through the launcher's transforming loader, beside the
 * mod, so the mixins are woven and the entrypoints have run.
 */
public class GameSession implements LauncherSessionListener {
	@Override
	public void launcherSessionOpened(LauncherSession session) {
		try {
			Launcher.boot(Files.createTempDirectory("best-buddys-game"));
		} catch (Exception exception) {
			throw new IllegalStateException("The game did not start", exception);
		}
	}
}
