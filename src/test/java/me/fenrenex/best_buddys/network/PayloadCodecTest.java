/*
 * Checks the two buddy settings payload codecs and the field normalization in BuddySettings. Both
 * payloads are written into one buffer and read back in the same order from a copy of its bytes,
 * and the read must leave nothing unread.
 */
package me.fenrenex.best_buddys.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
	/**
	 * Every field is away from its default, so a codec that dropped any field would fail the
	 * comparison.
	 */
	private static final BuddySettings CAT = new BuddySettings(true, BuddyKind.CAT, BuddyHeadwear.CROWN, BuddyHeldItem.TRIDENT, 20, BuddyFollowSide.BEHIND);

	@Test
	void eachPayloadRoundTripsThroughTheWire() {
		UUID playerId = UUID.randomUUID();
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		ClientboundBuddySettingsPayload.CODEC.encode(buffer, new ClientboundBuddySettingsPayload(playerId, CAT));
		ServerboundBuddySettingsPayload.CODEC.encode(buffer, new ServerboundBuddySettingsPayload(BuddySettings.DEFAULT));
		// Decoding reads from a new buffer built from the written bytes, not from the buffer that
		// was written.
		RegistryFriendlyByteBuf received = new RegistryFriendlyByteBuf(buffer.toByteArray());

		assertEquals(new ClientboundBuddySettingsPayload(playerId, CAT), ClientboundBuddySettingsPayload.CODEC.decode(received));
		assertEquals(new ServerboundBuddySettingsPayload(BuddySettings.DEFAULT), ServerboundBuddySettingsPayload.CODEC.decode(received));
		// No bytes left means each decode consumed exactly what its encode wrote.
		assertEquals(0, received.readableBytes());
	}

	@Test
	void settingsNormalizeEveryField() {
		// Null parts and an all-NONE body both collapse to DISABLED, even with enabled set to
		// true.
		assertEquals(BuddySettings.DISABLED, new BuddySettings(true, null, null, null, 8, null));
		assertEquals(BuddySettings.DISABLED, new BuddySettings(true, BuddyKind.NONE, BuddyHeadwear.NONE, BuddyHeldItem.NONE, 8, BuddyFollowSide.AUTO));
		// A distance of 100 is clamped to 32, and 0 is raised to 4.
		assertEquals(32, new BuddySettings(true, BuddyKind.DUCK, null, null, 100, null).teleportDistanceBlocks());
		assertEquals(4, new BuddySettings(true, BuddyKind.DUCK, null, null, 0, null).teleportDistanceBlocks());
	}
}
