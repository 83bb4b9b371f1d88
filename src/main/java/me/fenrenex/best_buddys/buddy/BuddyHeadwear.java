/*
 * Enumerates headwear options, each pairing a display label with a model name, where NONE has an
 * empty model name. The next method cycles through them in declaration order.
 */
package me.fenrenex.best_buddys.buddy;

public enum BuddyHeadwear {
	NONE("None", ""),
	HAT("Hat", "hat"),
	CAP("Cap", "cap"),
	CROWN("Crown", "crown");

	private final String displayName;
	private final String modelName;

	BuddyHeadwear(String displayName, String modelName) {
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
	 * Wraps from the last constant back to the first, so CROWN (ordinal 3) gives (3 + 1) % 4 = 0,
	 * which is NONE.
	 */
	public BuddyHeadwear next() {
		BuddyHeadwear[] values = values();
		return values[(ordinal() + 1) % values.length];
	}
}
