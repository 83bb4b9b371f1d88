package me.fenrenex.best_buddys.buddy;

/**
 * Enumerates the follow-side choices AUTO, LEFT, RIGHT and BEHIND, each carrying a readable label
 * returned by displayName.
 */
public enum BuddyFollowSide {
	AUTO("Auto"),
	LEFT("Left"),
	RIGHT("Right"),
	BEHIND("Behind");

	private final String displayName;

	BuddyFollowSide(String displayName) {
		this.displayName = displayName;
	}

	public String displayName() {
		return displayName;
	}
}
