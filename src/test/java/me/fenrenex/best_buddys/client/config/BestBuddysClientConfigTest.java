/*
 * Checks how the client config file is read and written. A missing file is written back with
 * defaults, per-kind loadouts survive a save and load, keys without a kind act as fallbacks for
 * every kind, and unknown or out-of-range values fall back or are clamped. Each test writes the
 * file through loadConfig and then reads the results through the config's static getters.
 */
package me.fenrenex.best_buddys.client.config;

import static me.fenrenex.best_buddys.TestGame.configFile;
import static me.fenrenex.best_buddys.TestGame.loadConfig;
import static me.fenrenex.best_buddys.TestGame.savedConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;

import org.junit.jupiter.api.Test;

class BestBuddysClientConfigTest {
	@Test
	void firstRunWritesTheDefaults() throws IOException {
		loadConfig();
		// Deleting the file and loading again is the first-run case; savedConfig then reads the
		// file that load wrote back.
		Files.delete(configFile());
		BestBuddysClientConfig.load();

		String saved = savedConfig();
		assertTrue(saved.contains("equippedBuddy=NONE"));
		// The written defaults include per-kind keys, such as the giant golem's distance of 8.
		assertTrue(saved.contains("buddy.giant_golem.teleportDistanceBlocks=8"));
		assertEquals(BuddySettings.DISABLED, BestBuddysClientConfig.settings());
	}

	@Test
	void perKindLoadoutsSurviveASaveAndLoad() {
		loadConfig();
		BestBuddysClientConfig.equip(BuddyKind.CAT);
		BestBuddysClientConfig.setHeadwear(BuddyKind.CAT, BuddyHeadwear.CROWN);
		BestBuddysClientConfig.setHeldItem(BuddyKind.CAT, BuddyHeldItem.TRIDENT);
		BestBuddysClientConfig.setTeleportDistance(BuddyKind.CAT, 20);
		BestBuddysClientConfig.setFollowSide(BuddyKind.CAT, BuddyFollowSide.LEFT);
		BestBuddysClientConfig.setHeadwear(BuddyKind.DUCK, BuddyHeadwear.CAP);
		BestBuddysClientConfig.save();
		// These changes come after save and stay in memory only, so load must restore the saved
		// cat loadout and the duck's cap.
		BestBuddysClientConfig.equip(BuddyKind.DUCK);
		BestBuddysClientConfig.setHeadwear(BuddyKind.CAT, BuddyHeadwear.NONE);
		BestBuddysClientConfig.setHeadwear(BuddyKind.DUCK, BuddyHeadwear.NONE);

		BestBuddysClientConfig.load();

		assertEquals(new BuddySettings(true, BuddyKind.CAT, BuddyHeadwear.CROWN, BuddyHeldItem.TRIDENT, 20, BuddyFollowSide.LEFT), BestBuddysClientConfig.settings());
		assertEquals(BuddyHeadwear.CAP, BestBuddysClientConfig.headwear(BuddyKind.DUCK));
	}

	@Test
	void flatKeysAreTheFallbackForEveryKind() {
		// buddy=GIANT_GOLEM becomes the equipped kind. The flat headwear, heldItem and
		// teleportDistanceBlocks values apply to any kind without its own key, and
		// buddy.cat.headwear overrides only the cat's headwear.
		loadConfig("buddy=GIANT_GOLEM", "headwear=HAT", "heldItem=SWORD", "teleportDistanceBlocks=12", "buddy.cat.headwear=CAP");

		assertEquals(BuddyKind.GIANT_GOLEM, BestBuddysClientConfig.equippedBuddy());
		assertEquals(BuddyHeadwear.HAT, BestBuddysClientConfig.headwear(BuddyKind.DUCK));
		assertEquals(BuddyHeadwear.CAP, BestBuddysClientConfig.headwear(BuddyKind.CAT));
		assertEquals(BuddyHeldItem.SWORD, BestBuddysClientConfig.heldItem(BuddyKind.CAT));
		assertEquals(12, BestBuddysClientConfig.teleportDistance(BuddyKind.BABY_GOLEM));

		// When both keys are present, equippedBuddy wins over buddy.
		loadConfig("equippedBuddy=DUCK", "buddy=CAT");
		assertEquals(BuddyKind.DUCK, BestBuddysClientConfig.equippedBuddy());
	}

	@Test
	void unknownNamesAndBadNumbersFallBackAndDistancesAreClamped() {
		// An unknown kind, lower-case hat, a non-numeric distance, out-of-range distances and an
		// unknown side, all loaded together.
		loadConfig("equippedBuddy=DRAGON", "buddy.duck.headwear=hat", "buddy.duck.teleportDistanceBlocks=far",
				"buddy.cat.teleportDistanceBlocks=50", "buddy.small_duck.teleportDistanceBlocks=1", "buddy.cat.followSide=UP");

		assertEquals(BuddyKind.NONE, BestBuddysClientConfig.equippedBuddy());
		assertEquals(BuddyHeadwear.NONE, BestBuddysClientConfig.headwear(BuddyKind.DUCK));
		// far is not a number, so the duck keeps 8; 50 is clamped down to 32 and 1 is raised to 4.
		assertEquals(8, BestBuddysClientConfig.teleportDistance(BuddyKind.DUCK));
		assertEquals(32, BestBuddysClientConfig.teleportDistance(BuddyKind.CAT));
		assertEquals(4, BestBuddysClientConfig.teleportDistance(BuddyKind.SMALL_DUCK));
		// UP is not a side, so the cat falls back to AUTO.
		assertEquals(BuddyFollowSide.AUTO, BestBuddysClientConfig.followSide(BuddyKind.CAT));
	}
}
