/*
 * Checks that buddy settings travel between clients through the integrated server. Each test
 * starts a server with the local player's duck equipped, attaches remote connections, sends or
 * changes settings, ticks the game and then reads what each connection received. The connect
 * helper ticks once after joining, so the join-time sync has already arrived before a test looks
 * at it. The received helper narrows one connection's clientbound payloads down to one player's
 * settings, in the order the connection holds them.
 */
package me.fenrenex.best_buddys;

import static me.fenrenex.best_buddys.TestGame.MINECRAFT;
import static me.fenrenex.best_buddys.TestGame.click;
import static me.fenrenex.best_buddys.TestGame.loadConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;
import me.fenrenex.best_buddys.client.BestBuddysClientState;
import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;
import me.fenrenex.best_buddys.network.ClientboundBuddySettingsPayload;
import me.fenrenex.best_buddys.network.ServerboundBuddySettingsPayload;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The local player joins the integrated server with a duck; other players connect to it remotely.
 */
class BuddySyncTest {
	/**
	 * Every field is set away from its default (crown, trident, 12 blocks, left side), so a
	 * relayed copy cannot be confused with the duck or with defaults.
	 */
	private static final BuddySettings CAT = new BuddySettings(true, BuddyKind.CAT, BuddyHeadwear.CROWN, BuddyHeldItem.TRIDENT, 12, BuddyFollowSide.LEFT);
	/**
	 * The tests expect the settings loaded from equippedBuddy=DUCK in the setup to equal this
	 * preview value.
	 */
	private static final BuddySettings DUCK = BestBuddysClientConfig.previewSettings(BuddyKind.DUCK);
	/**
	 * Each test's setup starts a new server and stores it here; connect attaches remote players to
	 * it.
	 */
	private MinecraftServer server;

	@BeforeEach
	void joinAWorldWithADuck() {
		// A fixed window size keeps the wardrobe click coordinates in aWardrobeChangeIsSentAtOnce
		// on the intended widgets.
		MINECRAFT.resize(854, 480);
		MINECRAFT.setScreen(null);
		// The config is loaded before the server starts, so the local player enters the world with
		// the duck.
		loadConfig("equippedBuddy=DUCK");
		server = MINECRAFT.startIntegratedServer();
	}

	@AfterEach
	void leave() {
		// Leaving the world here lets the next test's setup start its own integrated server.
		MINECRAFT.disconnect();
	}

	@Test
	void theLocalSettingsReachTheServerAndComeBack() {
		Connection other = connect(true);
		// A single payload means the local player's settings reach a modded remote player exactly
		// once.
		assertEquals(List.of(DUCK), received(other, MINECRAFT.player.getUUID()));
		// The local cache also holds the duck for the local player.
		assertEquals(DUCK, BestBuddysClientState.settingsFor(MINECRAFT.player));
	}

	@Test
	void anotherModdedPlayersSettingsReachTheLocalClient() {
		Connection other = connect(true);
		other.send(new ServerboundBuddySettingsPayload(CAT));
		// The tick lets the server handle the payload and relay it to the local client.
		MINECRAFT.tick();

		// Finds the remote player's entity in the local level by matching UUIDs; orElseThrow fails
		// the test if that player was never added.
		AbstractClientPlayer shown = MINECRAFT.level.players().stream().filter(player -> player.getUUID().equals(other.player().getUUID())).findFirst().orElseThrow();
		assertEquals(CAT, BestBuddysClientState.settingsFor(shown));
	}

	@Test
	void aLateJoinerGetsWhatTheServerStored() {
		Connection early = connect(true);
		early.send(new ServerboundBuddySettingsPayload(CAT));
		MINECRAFT.tick();

		// The late joiner must get both the CAT stored for the early player and the local duck,
		// one payload each.
		Connection late = connect(true);
		assertEquals(List.of(CAT), received(late, early.player().getUUID()));
		assertEquals(List.of(DUCK), received(late, MINECRAFT.player.getUUID()));
	}

	@Test
	void aPlayerWithoutTheModIsNeverSentThePayload() {
		// The unmodded connection is opened first, so it is present both for the join sync and for
		// the relayed CAT, and its received list must still stay empty.
		Connection vanilla = connect(false);
		Connection other = connect(true);
		other.send(new ServerboundBuddySettingsPayload(CAT));
		MINECRAFT.tick();

		assertTrue(vanilla.received.isEmpty());
	}

	@Test
	void aPlayerWhoLeftIsNotSyncedToLaterJoiners() {
		Connection leaving = connect(true);
		leaving.send(new ServerboundBuddySettingsPayload(CAT));
		MINECRAFT.tick();
		// The disconnect comes after the server has stored CAT; a connection opened afterwards
		// must get nothing for that UUID.
		leaving.disconnect();

		assertEquals(List.of(), received(connect(true), leaving.player().getUUID()));
	}

	@Test
	void aWardrobeChangeIsSentAtOnce() {
		Connection other = connect(true);
		// Clearing the join-time sync leaves only the payloads caused by the wardrobe clicks.
		other.received.clear();
		MINECRAFT.setScreen(new PauseScreen(true));
		// At 854x480 the pause screen's Best Buddys button spans x 57 to 161 from y 138 (see
		// MenuScreensTest), so (60, 140) presses it and opens the wardrobe.
		click(60, 140);
		// This is card 3 (second row, first column) of the grid, the card the options-screen tests
		// pick as the cat on the buddies tab.
		click(138 + 50, 78 + 146 + 50);
		MINECRAFT.tick();

		// The screen is still open, so a single cat preview payload shows the change was sent
		// without waiting for the wardrobe to close.
		assertEquals(List.of(BestBuddysClientConfig.previewSettings(BuddyKind.CAT)), received(other, MINECRAFT.player.getUUID()));
	}

	@Test
	void withoutAConnectionSendingOnlyUpdatesTheLocalCache() {
		MINECRAFT.disconnect();
		// With no connection, a bare LocalPlayer is put in place so that settingsFor has a player
		// to key on.
		MINECRAFT.player = new LocalPlayer(UUID.randomUUID());
		BestBuddysClientState.sendLocalSettings();
		BestBuddysClientConfig.equip(BuddyKind.CAT);

		// Sending first caches the duck; equipping the cat afterwards leaves that cached duck in
		// place.
		assertEquals(DUCK, BestBuddysClientState.settingsFor(MINECRAFT.player));
	}

	private Connection connect(boolean modded) {
		// Every remote player gets a fresh UUID but the same name, so the tests tell players apart
		// by UUID only.
		Connection connection = server.connect(UUID.randomUUID(), "Alex", modded);
		// The tick completes the join and delivers the join-time payloads before the caller reads
		// received.
		MINECRAFT.tick();
		return connection;
	}

	/**
	 * Every received packet is cast to ClientboundBuddySettingsPayload, so any other packet type
	 * in the list fails the test with a ClassCastException.
	 */
	private static List<BuddySettings> received(Connection connection, UUID playerId) {
		return connection.received.stream()
				.map(ClientboundBuddySettingsPayload.class::cast)
				.filter(payload -> payload.playerId().equals(playerId))
				.map(ClientboundBuddySettingsPayload::settings)
				.toList();
	}
}
