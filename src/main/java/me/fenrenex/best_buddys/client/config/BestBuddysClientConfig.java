/*
 * Holds the client's buddy choices in static state: the equipped kind plus one loadout per
 * selectable kind, stored in a properties file in the loader's config directory. load fills this
 * state from the file, or creates the file from defaults when none exists. The cycle and set
 * methods change only memory, so callers must call save to persist and sendLocalSettings to
 * publish. settings turns the equipped kind's loadout into a BuddySettings, or returns DISABLED
 * when nothing is equipped.
 */
package me.fenrenex.best_buddys.client.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import me.fenrenex.best_buddys.BestBuddys;
import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;

import net.fabricmc.loader.api.FabricLoader;

public final class BestBuddysClientConfig {
	private static final String FILE_NAME = "best-buddys.properties";
	/**
	 * Must stay in ascending order for cycleTeleportDistance to find the next larger value; all
	 * entries lie inside the 4..32 clamp.
	 */
	private static final int[] TELEPORT_DISTANCE_OPTIONS = {4, 6, 8, 12, 16, 24, 32};
	/**
	 * Holds one loadout per selectable kind; NONE is never stored.
	 */
	private static final Map<BuddyKind, BuddyLoadout> LOADOUTS = new EnumMap<>(BuddyKind.class);
	/**
	 * NONE here means nothing is equipped, which makes settings() return DISABLED.
	 */
	private static BuddyKind equippedBuddy = BuddyKind.NONE;

	static {
		// Seeds defaults so lookups work even before load() runs.
		for (BuddyKind buddy : BuddyKind.values()) {
			if (buddy.isSelectableBody()) {
				LOADOUTS.put(buddy, BuddyLoadout.DEFAULT);
			}
		}
	}

	private BestBuddysClientConfig() {
	}

	public static void load() {
		Path path = path();
		// A missing file is created from the in-memory defaults, and the method returns without
		// reading it.
		if (!Files.exists(path)) {
			save();
			return;
		}

		Properties properties = new Properties();
		try (InputStream input = Files.newInputStream(path)) {
			properties.load(input);
			// Reads the equippedBuddy key and falls back to a flat buddy key. Blank or unknown
			// names give NONE.
			equippedBuddy = readEnum(properties.getProperty("equippedBuddy", properties.getProperty("buddy")), BuddyKind.class, BuddyKind.NONE);
			if (!equippedBuddy.isSelectableBody()) {
				equippedBuddy = BuddyKind.NONE;
			}
			for (BuddyKind buddy : BuddyKind.values()) {
				if (!buddy.isSelectableBody()) {
					continue;
				}

				// For example, BABY_GOLEM gives the prefix buddy.baby_golem.
				String prefix = "buddy." + buddy.name().toLowerCase() + ".";
				// Each field tries the per-kind key, then a flat key shared by all kinds, then the
				// default; followSide has no flat fallback.
				BuddyHeadwear headwear = readEnum(properties.getProperty(prefix + "headwear", properties.getProperty("headwear")), BuddyHeadwear.class, BuddyLoadout.DEFAULT.headwear());
				BuddyHeldItem heldItem = readEnum(properties.getProperty(prefix + "heldItem", properties.getProperty("heldItem")), BuddyHeldItem.class, BuddyLoadout.DEFAULT.heldItem());
				// Out-of-range numbers are clamped by the BuddyLoadout constructor, so 100 becomes
				// 32.
				int teleportDistance = readInt(properties.getProperty(prefix + "teleportDistanceBlocks", properties.getProperty("teleportDistanceBlocks")), BuddyLoadout.DEFAULT.teleportDistanceBlocks());
				BuddyFollowSide followSide = readEnum(properties.getProperty(prefix + "followSide"), BuddyFollowSide.class, BuddyLoadout.DEFAULT.followSide());
				LOADOUTS.put(buddy, new BuddyLoadout(headwear, heldItem, teleportDistance, followSide));
			}
		} catch (IOException exception) {
			// Any loadouts already read are discarded along with the equipped kind, leaving pure
			// defaults.
			BestBuddys.LOGGER.warn("Could not load Best Buddys settings, using defaults.", exception);
			equippedBuddy = BuddyKind.NONE;
			resetLoadouts();
		}
	}

	/**
	 * Writes only per-kind keys, so flat keys from an older file are dropped on the next save.
	 * Files.newOutputStream truncates an existing file before writing.
	 */
	public static void save() {
		Properties properties = new Properties();
		properties.setProperty("equippedBuddy", equippedBuddy.name());
		for (BuddyKind buddy : BuddyKind.values()) {
			if (!buddy.isSelectableBody()) {
				continue;
			}

			BuddyLoadout loadout = loadoutFor(buddy);
			String prefix = "buddy." + buddy.name().toLowerCase() + ".";
			properties.setProperty(prefix + "headwear", loadout.headwear().name());
			properties.setProperty(prefix + "heldItem", loadout.heldItem().name());
			properties.setProperty(prefix + "teleportDistanceBlocks", Integer.toString(loadout.teleportDistanceBlocks()));
			properties.setProperty(prefix + "followSide", loadout.followSide().name());
		}
		Path path = path();
		try {
			// Creates the config directory if it is absent, since the file cannot be opened
			// without it.
			Files.createDirectories(path.getParent());
			try (OutputStream output = Files.newOutputStream(path)) {
				properties.store(output, "Best Buddys client settings");
			}
		} catch (IOException exception) {
			BestBuddys.LOGGER.warn("Could not save Best Buddys settings.", exception);
		}
	}

	/**
	 * The returned settings are always enabled unless nothing is equipped.
	 */
	public static BuddySettings settings() {
		if (!equippedBuddy.isSelectableBody()) {
			return BuddySettings.DISABLED;
		}

		BuddyLoadout loadout = loadoutFor(equippedBuddy);
		return new BuddySettings(true, equippedBuddy, loadout.headwear(), loadout.heldItem(), loadout.teleportDistanceBlocks(), loadout.followSide());
	}

	/**
	 * Builds settings for any given kind, whether or not it is equipped. NONE yields DISABLED.
	 */
	public static BuddySettings previewSettings(BuddyKind buddy) {
		if (!buddy.isSelectableBody()) {
			return BuddySettings.DISABLED;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		return new BuddySettings(true, buddy, loadout.headwear(), loadout.heldItem(), loadout.teleportDistanceBlocks(), loadout.followSide());
	}

	public static BuddyKind equippedBuddy() {
		return equippedBuddy;
	}

	public static void equip(BuddyKind buddy) {
		// A null kind or NONE unequips. Nothing is saved or sent here.
		equippedBuddy = buddy != null && buddy.isSelectableBody() ? buddy : BuddyKind.NONE;
	}

	public static BuddyHeadwear headwear(BuddyKind buddy) {
		// The getters go through loadoutFor, so NONE or null yield the default loadout's values
		// instead of failing.
		return loadoutFor(buddy).headwear();
	}

	public static BuddyHeldItem heldItem(BuddyKind buddy) {
		return loadoutFor(buddy).heldItem();
	}

	public static int teleportDistance(BuddyKind buddy) {
		return loadoutFor(buddy).teleportDistanceBlocks();
	}

	public static BuddyFollowSide followSide(BuddyKind buddy) {
		return loadoutFor(buddy).followSide();
	}

	public static int[] teleportDistanceOptions() {
		// Returns a copy, so callers cannot alter the shared array.
		return TELEPORT_DISTANCE_OPTIONS.clone();
	}

	/**
	 * Loadouts are immutable records, so each change replaces the map entry. NONE is ignored.
	 */
	public static void cycleHeadwear(BuddyKind buddy) {
		if (!buddy.isSelectableBody()) {
			return;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		LOADOUTS.put(buddy, new BuddyLoadout(loadout.headwear().next(), loadout.heldItem(), loadout.teleportDistanceBlocks(), loadout.followSide()));
	}

	public static void cycleHeldItem(BuddyKind buddy) {
		if (!buddy.isSelectableBody()) {
			return;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		LOADOUTS.put(buddy, new BuddyLoadout(loadout.headwear(), loadout.heldItem().next(), loadout.teleportDistanceBlocks(), loadout.followSide()));
	}

	/**
	 * Moves to the first option larger than the current value: 8 gives 12, 10 gives 12, and 32
	 * finds none and wraps to 4.
	 */
	public static void cycleTeleportDistance(BuddyKind buddy) {
		if (!buddy.isSelectableBody()) {
			return;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		int current = loadout.teleportDistanceBlocks();
		int next = TELEPORT_DISTANCE_OPTIONS[0];
		for (int option : TELEPORT_DISTANCE_OPTIONS) {
			if (option > current) {
				next = option;
				break;
			}
		}

		LOADOUTS.put(buddy, new BuddyLoadout(loadout.headwear(), loadout.heldItem(), next, loadout.followSide()));
	}

	/**
	 * A null headwear stored through this setter becomes NONE through the BuddyLoadout
	 * constructor.
	 */
	public static void setHeadwear(BuddyKind buddy, BuddyHeadwear headwear) {
		if (!buddy.isSelectableBody()) {
			return;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		LOADOUTS.put(buddy, new BuddyLoadout(headwear, loadout.heldItem(), loadout.teleportDistanceBlocks(), loadout.followSide()));
	}

	public static void setHeldItem(BuddyKind buddy, BuddyHeldItem heldItem) {
		if (!buddy.isSelectableBody()) {
			return;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		LOADOUTS.put(buddy, new BuddyLoadout(loadout.headwear(), heldItem, loadout.teleportDistanceBlocks(), loadout.followSide()));
	}

	/**
	 * The value is clamped by BuddyLoadout, so 2 is stored as 4.
	 */
	public static void setTeleportDistance(BuddyKind buddy, int teleportDistanceBlocks) {
		if (!buddy.isSelectableBody()) {
			return;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		LOADOUTS.put(buddy, new BuddyLoadout(loadout.headwear(), loadout.heldItem(), teleportDistanceBlocks, loadout.followSide()));
	}

	/**
	 * A null side becomes AUTO through the BuddyLoadout constructor.
	 */
	public static void setFollowSide(BuddyKind buddy, BuddyFollowSide followSide) {
		if (!buddy.isSelectableBody()) {
			return;
		}

		BuddyLoadout loadout = loadoutFor(buddy);
		LOADOUTS.put(buddy, new BuddyLoadout(loadout.headwear(), loadout.heldItem(), loadout.teleportDistanceBlocks(), followSide));
	}

	private static void resetLoadouts() {
		// Clears and then reseeds, so the map ends with exactly one default entry per selectable
		// kind.
		LOADOUTS.clear();
		for (BuddyKind buddy : BuddyKind.values()) {
			if (buddy.isSelectableBody()) {
				LOADOUTS.put(buddy, BuddyLoadout.DEFAULT);
			}
		}
	}

	/**
	 * NONE and null get the default without touching the map. A selectable kind missing from the
	 * map gets a default entry stored on first lookup.
	 */
	private static BuddyLoadout loadoutFor(BuddyKind buddy) {
		if (buddy == null || !buddy.isSelectableBody()) {
			return BuddyLoadout.DEFAULT;
		}

		return LOADOUTS.computeIfAbsent(buddy, ignored -> BuddyLoadout.DEFAULT);
	}

	private static Path path() {
		return FabricLoader.getInstance()
				.getConfigDir()
				.resolve(FILE_NAME);
	}

	/**
	 * Names must match constant names exactly, including case, so duck falls back while DUCK
	 * matches. Enum.valueOf throws IllegalArgumentException for unknown names, which is mapped to
	 * the fallback.
	 */
	private static <T extends Enum<T>> T readEnum(String name, Class<T> enumType, T fallback) {
		if (name == null || name.isBlank()) {
			return fallback;
		}

		try {
			return Enum.valueOf(enumType, name);
		} catch (IllegalArgumentException ignored) {
			return fallback;
		}
	}

	/**
	 * Only parsing is checked here; range limits are applied later by BuddyLoadout.
	 */
	private static int readInt(String value, int fallback) {
		if (value == null || value.isBlank()) {
			return fallback;
		}

		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	/**
	 * The per-kind choices that settings() and previewSettings() combine with a kind to build a
	 * BuddySettings.
	 */
	public record BuddyLoadout(BuddyHeadwear headwear, BuddyHeldItem heldItem, int teleportDistanceBlocks, BuddyFollowSide followSide) {
		public static final BuddyLoadout DEFAULT = new BuddyLoadout(
				BuddyHeadwear.NONE,
				BuddyHeldItem.NONE,
				BuddySettings.DEFAULT_TELEPORT_DISTANCE_BLOCKS,
				BuddyFollowSide.AUTO
		);

		/**
		 * Applies the same null defaults and 4..32 clamp as BuddySettings, so stored loadouts are
		 * already normalized.
		 */
		public BuddyLoadout {
			headwear = headwear == null ? BuddyHeadwear.NONE : headwear;
			heldItem = heldItem == null ? BuddyHeldItem.NONE : heldItem;
			teleportDistanceBlocks = Math.max(BuddySettings.MIN_TELEPORT_DISTANCE_BLOCKS, Math.min(BuddySettings.MAX_TELEPORT_DISTANCE_BLOCKS, teleportDistanceBlocks));
			followSide = followSide == null ? BuddyFollowSide.AUTO : followSide;
		}
	}
}
