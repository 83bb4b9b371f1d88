/*
 * Enumerates held-item options, each pairing a display label with a model name, where NONE has an
 * empty model name. The next method cycles through them in declaration order.
 */
package me.fenrenex.best_buddys.buddy;

public enum BuddyHeldItem {
	NONE("None", ""),
	SWORD("Sword", "sword"),
	TRIDENT("Trident", "trident");

	private final String displayName;
	private final String modelName;

	BuddyHeldItem(String displayName, String modelName) {
		this.displayName = displayName;
		this.modelName = modelName;
	}

	public String displayName() {
		return displayName;
	}

	public String modelName() {
		return modelName;
	}

	/**
	 * Wraps around, so TRIDENT (ordinal 2) gives (2 + 1) % 3 = 0, which is NONE.
	 */
	public BuddyHeldItem next() {
		BuddyHeldItem[] values = values();
		return values[(ordinal() + 1) % values.length];
	}
}
