/*
 * Enumerates the buddy bodies with a display label, a model name and a golem flag, which is true
 * only for the last three constants. NONE stands for no body: it is the one kind that is not
 * selectable, and the config and settings code use it to mean disabled.
 */
package me.fenrenex.best_buddys.buddy;

public enum BuddyKind {
	NONE("Nothing", "", false),
	DUCK("Duck", "duck", false),
	SMALL_DUCK("Small Duck", "small_duck", false),
	CAT("Cat", "cat", false),
	BABY_CAT("Baby Cat", "baby_cat", false),
	BABY_GOLEM("Baby Golem", "baby_complex_golem", true),
	COMPLEX_GOLEM("Complex Golem", "complex_golem_fixed_pivots", true),
	GIANT_GOLEM("Giant Golem", "giant_golem", true);

	private final String displayName;
	private final String modelName;
	private final boolean golem;

	BuddyKind(String displayName, String modelName, boolean golem) {
		this.displayName = displayName;
		this.modelName = modelName;
		this.golem = golem;
	}

	public String displayName() {
		return displayName;
	}

	public String modelName() {
		return modelName;
	}

	public boolean isGolem() {
		return golem;
	}

	/**
	 * NONE is the only kind that fails this check.
	 */
	public boolean isSelectableBody() {
		return this != NONE;
	}

	/**
	 * NONE is part of the cycle, so GIANT_GOLEM (ordinal 7) gives (7 + 1) % 8 = 0, which is NONE.
	 */
	public BuddyKind next() {
		BuddyKind[] values = values();
		return values[(ordinal() + 1) % values.length];
	}
}
