/*
 * Drives the wardrobe screen, opened from the title screen's Best Buddys button, with clicks,
 * drags and wheel scrolls at fixed pixel positions, then checks the config values and the saved
 * file. pick selects a tab and then a card by index, using the layout from the class comment.
 * dragSliderTo drags the teleport distance slider to a fraction of its width. The card indexes
 * these tests rely on are: buddies 0 Nothing, 1 duck, 3 cat; accessories 1 hat, 3 crown; items 1
 * sword, 2 trident; movement 1 left, 2 right, 3 behind.
 */
package me.fenrenex.best_buddys.client.screen;

import static me.fenrenex.best_buddys.TestGame.MINECRAFT;
import static me.fenrenex.best_buddys.TestGame.click;
import static me.fenrenex.best_buddys.TestGame.loadConfig;
import static me.fenrenex.best_buddys.TestGame.savedConfig;
import static me.fenrenex.best_buddys.TestGame.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;
import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * At 854×480 the grid has three columns of cards from x 138 and y 78, 130 and 146 px apart; the tabs
 * stand at x 12 from y 64, 34 px apart.
 */
class BestBuddysOptionsScreenTest {
	/**
	 * Tab indexes, counted from the top of the tab column.
	 */
	private static final int BUDDIES = 0;
	private static final int ACCESSORIES = 1;
	private static final int ITEMS = 2;
	private static final int MOVEMENT = 3;
	private Screen title;

	@BeforeEach
	void openTheWardrobeFromTheTitleScreen() {
		MINECRAFT.resize(854, 480);
		// An empty config leaves nothing equipped, so the accessory and item cards start locked.
		loadConfig();
		title = new TitleScreen();
		MINECRAFT.setScreen(title);
		AbstractWidget button = widget("Best Buddys");
		click(button.getX() + 5, button.getY() + 5);
	}

	@Test
	void aBuddyCardEquipsAndTheNothingCardUnequips() throws IOException {
		pick(BUDDIES, 1);
		assertEquals(BuddyKind.DUCK, BestBuddysClientConfig.equippedBuddy());
		// The file is read while the screen is still open, so each pick must save at once.
		assertTrue(savedConfig().contains("equippedBuddy=DUCK"));

		pick(BUDDIES, 0);
		assertEquals(BuddyKind.NONE, BestBuddysClientConfig.equippedBuddy());
		assertTrue(savedConfig().contains("equippedBuddy=NONE"));
	}

	@Test
	void accessoryAndItemCardsDressTheEquippedKindAndAreLockedWithoutOne() {
		pick(ACCESSORIES, 1);
		// With nothing equipped, these picks change no kind's headwear or item.
		pick(ITEMS, 1);
		for (BuddyKind kind : BuddyKind.values()) {
			assertEquals(BuddyHeadwear.NONE, BestBuddysClientConfig.headwear(kind));
			assertEquals(BuddyHeldItem.NONE, BestBuddysClientConfig.heldItem(kind));
		}

		// The cat is equipped through the config rather than by a card; the open screen then
		// dresses the cat.
		BestBuddysClientConfig.equip(BuddyKind.CAT);
		pick(ACCESSORIES, 3);
		pick(ITEMS, 2);
		assertEquals(BuddyHeadwear.CROWN, BestBuddysClientConfig.headwear(BuddyKind.CAT));
		assertEquals(BuddyHeldItem.TRIDENT, BestBuddysClientConfig.heldItem(BuddyKind.CAT));
	}

	@Test
	void movementCardsSetTheSideAndTheSliderTheDistance() throws IOException {
		pick(BUDDIES, 1);
		pick(MOVEMENT, 2);
		assertEquals(BuddyFollowSide.RIGHT, BestBuddysClientConfig.followSide(BuddyKind.DUCK));

		dragSliderTo(0.5);
		// Halfway along the slider gives 18, midway between the bounds of 4 and 32.
		assertEquals(18, BestBuddysClientConfig.teleportDistance(BuddyKind.DUCK));
		assertTrue(savedConfig().contains("buddy.duck.teleportDistanceBlocks=18"));
	}

	@Test
	void theWheelScrollsTheGridAndStopsAtBothEnds() {
		// At a height of 300, the three rows of cards no longer fit in the grid.
		MINECRAFT.resize(854, 300);
		// Eight cards make three rows, 424 px, in 204 px of grid: the scroll ends at 220, where the
		// Complex Golem card (the seventh) spans y 150 to 282.
		scroll(-20);
		// Twenty notches go past the end. Row 3 starts at 78 + 2 × 146 = 370, and minus the 220
		// scroll it starts at 150, so both edge clicks hit the card only if scrolling stopped
		// exactly at 220.
		click(188, 150);
		assertEquals(BuddyKind.COMPLEX_GOLEM, BestBuddysClientConfig.equippedBuddy());
		// Unequipping between the clicks means the second click has to equip the card again.
		BestBuddysClientConfig.equip(BuddyKind.NONE);
		click(188, 281);
		assertEquals(BuddyKind.COMPLEX_GOLEM, BestBuddysClientConfig.equippedBuddy());

		scroll(20);
		// Back at the top, (188, 78) is the top edge of the Nothing card.
		click(188, 78);
		assertEquals(BuddyKind.NONE, BestBuddysClientConfig.equippedBuddy());

		scroll(-20);
		MINECRAFT.resize(854, 600);
		// After growing to 600 high, the same click must land on Nothing again.
		click(188, 78);
		assertEquals(BuddyKind.NONE, BestBuddysClientConfig.equippedBuddy(), "all rows fit, so the grid is back at its top");
	}

	@Test
	void theCloseButtonAndSaveAndQuitSaveAndGoBack() throws IOException {
		BestBuddysClientConfig.equip(BuddyKind.CAT);
		// The close button in the top-right corner at 854x480.
		click(836, 20);
		assertSame(title, MINECRAFT.screen);
		assertTrue(savedConfig().contains("equippedBuddy=CAT"));

		openTheWardrobeFromTheTitleScreen();
		BestBuddysClientConfig.equip(BuddyKind.GIANT_GOLEM);
		// The Save & Quit button at 854x480.
		click(700, 458);
		assertSame(title, MINECRAFT.screen);
		assertTrue(savedConfig().contains("equippedBuddy=GIANT_GOLEM"));

		// A default window at automatic GUI scale.
		openTheWardrobeFromTheTitleScreen();
		MINECRAFT.resize(427, 240);
		AbstractWidget saveAndQuit = widget("Save & Quit");
		// The button's right edge must be at or before x 427.
		assertTrue(saveAndQuit.getX() + saveAndQuit.getWidth() <= 427, "on screen at x " + saveAndQuit.getX());
		click(saveAndQuit.getX() + 5, saveAndQuit.getY() + 5);
		assertSame(title, MINECRAFT.screen);
	}

	@Test
	void eachKindKeepsItsOwnLoadout() {
		pick(BUDDIES, 1);
		pick(ACCESSORIES, 1);
		pick(ITEMS, 1);
		pick(MOVEMENT, 1);
		dragSliderTo(0.5);
		pick(BUDDIES, 3);
		pick(ACCESSORIES, 3);
		pick(ITEMS, 2);
		pick(MOVEMENT, 3);

		pick(BUDDIES, 1);
		assertEquals(new BuddySettings(true, BuddyKind.DUCK, BuddyHeadwear.HAT, BuddyHeldItem.SWORD, 18, BuddyFollowSide.LEFT), BestBuddysClientConfig.settings());
		pick(BUDDIES, 3);
		assertEquals(new BuddySettings(true, BuddyKind.CAT, BuddyHeadwear.CROWN, BuddyHeldItem.TRIDENT, 8, BuddyFollowSide.BEHIND), BestBuddysClientConfig.settings());
	}

	private static void pick(int tab, int card) {
		// x 50 lies inside the tab column, and y is 10 px into the tab; for example, tab 3 is at y
		// 64 + 102 + 10 = 176.
		click(50, 64 + 34 * tab + 10);
		// The click lands 50 px into the card; for example, card 4 (column 1, row 1) is clicked at
		// (318, 274).
		click(138 + card % 3 * 130 + 50, 78 + card / 3 * 146 + 50);
	}

	private static void dragSliderTo(double value) {
		AbstractWidget slider = widget("Teleport Distance");
		int y = slider.getY() + 10;
		// A press at the slider's left end, a drag to the fraction, then a release; the drag delta
		// is the distance from the left end.
		MINECRAFT.screen.mouseClicked(new MouseButtonEvent(slider.getX(), y, 0), false);
		MouseButtonEvent end = new MouseButtonEvent(slider.getX() + slider.getWidth() * value, y, 0);
		MINECRAFT.screen.mouseDragged(end, end.x() - slider.getX(), 0.0);
		MINECRAFT.screen.mouseReleased(end);
	}

	private static void scroll(int notches) {
		for (int notch = 0; notch < Math.abs(notches); notch++) {
			// One wheel event per notch at (300, 150), inside the grid, with a vertical amount of
			// ±1; negative notches scroll down.
			MINECRAFT.screen.mouseScrolled(300, 150, 0.0, Math.signum(notches));
		}
	}
}
