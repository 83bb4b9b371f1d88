/*
 * Immutable per-player buddy settings that normalize themselves on construction and read and write
 * a fixed binary layout on a Minecraft byte buffer. Because read passes decoded values through the
 * canonical constructor, network input gets the same null defaults and distance clamping as
 * locally built values.
 */
package me.fenrenex.best_buddys.buddy;

import net.minecraft.network.FriendlyByteBuf;

public record BuddySettings(
		boolean enabled,
		BuddyKind buddy,
		BuddyHeadwear headwear,
		BuddyHeldItem heldItem,
		int teleportDistanceBlocks,
		BuddyFollowSide followSide
) {
	public static final int DEFAULT_TELEPORT_DISTANCE_BLOCKS = 8;
	public static final int MIN_TELEPORT_DISTANCE_BLOCKS = 4;
	public static final int MAX_TELEPORT_DISTANCE_BLOCKS = 32;
	/**
	 * Enabled duck with no headwear, no held item, an 8-block distance and the AUTO side.
	 */
	public static final BuddySettings DEFAULT = new BuddySettings(
			true,
			BuddyKind.DUCK,
			BuddyHeadwear.NONE,
			BuddyHeldItem.NONE,
			DEFAULT_TELEPORT_DISTANCE_BLOCKS,
			BuddyFollowSide.AUTO
	);
	/**
	 * Uses kind NONE, so the constructor would force enabled to false even if true were passed.
	 */
	public static final BuddySettings DISABLED = new BuddySettings(
			false,
			BuddyKind.NONE,
			BuddyHeadwear.NONE,
			BuddyHeldItem.NONE,
			DEFAULT_TELEPORT_DISTANCE_BLOCKS,
			BuddyFollowSide.AUTO
	);

	/**
	 * The null check on buddy runs first so that isSelectableBody is never called on null; enabled
	 * is then forced to false for NONE. The distance is clamped to 4..32, so 50 becomes 32 and 1
	 * becomes 4.
	 */
	public BuddySettings {
		buddy = buddy == null ? BuddyKind.NONE : buddy;
		enabled = enabled && buddy.isSelectableBody();
		headwear = headwear == null ? BuddyHeadwear.NONE : headwear;
		heldItem = heldItem == null ? BuddyHeldItem.NONE : heldItem;
		teleportDistanceBlocks = Math.max(MIN_TELEPORT_DISTANCE_BLOCKS, Math.min(MAX_TELEPORT_DISTANCE_BLOCKS, teleportDistanceBlocks));
		followSide = followSide == null ? BuddyFollowSide.AUTO : followSide;
	}

	/**
	 * Field order must match write exactly. The enums travel by ordinal, so reordering or
	 * inserting enum constants changes what older peers decode.
	 */
	public static BuddySettings read(FriendlyByteBuf buf) {
		return new BuddySettings(
				buf.readBoolean(),
				buf.readEnum(BuddyKind.class),
				buf.readEnum(BuddyHeadwear.class),
				buf.readEnum(BuddyHeldItem.class),
				buf.readVarInt(),
				buf.readEnum(BuddyFollowSide.class)
		);
	}

	public void write(FriendlyByteBuf buf) {
		buf.writeBoolean(this.enabled);
		buf.writeEnum(this.buddy);
		buf.writeEnum(this.headwear);
		buf.writeEnum(this.heldItem);
		buf.writeVarInt(this.teleportDistanceBlocks);
		buf.writeEnum(this.followSide);
	}
}
