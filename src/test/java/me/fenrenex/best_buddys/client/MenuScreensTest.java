/*
 * Checks the Best Buddys button that the mod adds to the title and pause screens. The tests cover
 * its position at 854x480, that it opens the wardrobe, and that closing the wardrobe returns to
 * the same menu instance. A rendered title frame must show the preview panel with the equipped
 * buddy's name centred under it. The name check scans a strip of the frame for bright pixels and
 * compares the span's width and centre with the font's measurement.
 */
package me.fenrenex.best_buddys.client;

import static me.fenrenex.best_buddys.TestGame.MINECRAFT;
import static me.fenrenex.best_buddys.TestGame.click;
import static me.fenrenex.best_buddys.TestGame.frame;
import static me.fenrenex.best_buddys.TestGame.loadConfig;
import static me.fenrenex.best_buddys.TestGame.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.util.List;

import me.fenrenex.best_buddys.client.screen.BestBuddysOptionsScreen;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuScreensTest {
	@BeforeEach
	void showAt854By480() {
		MINECRAFT.resize(854, 480);
		// Every test starts from an empty config, which the name check below treats as Nothing
		// equipped.
		loadConfig();
	}

	@Test
	void theButtonStandsUnderThePreviewPanel() {
		// The panel is centred at x 109; its top is 166 on the title screen and 36 on the pause screen.
		assertButtonAt(new TitleScreen(), 57, 268);
		// Both buttons sit 102 px below their panel's top (166 + 102 = 268, 36 + 102 = 138), and x
		// 57 equals 109 minus half of the 104 px width.
		assertButtonAt(new PauseScreen(true), 57, 138);
	}

	@Test
	void theButtonOpensTheWardrobeAndClosingGoesBack() {
		for (Screen menu : List.of(new TitleScreen(), new PauseScreen(true))) {
			MINECRAFT.setScreen(menu);
			AbstractWidget button = widget("Best Buddys");
			click(button.getX() + 5, button.getY() + 5);
			assertInstanceOf(BestBuddysOptionsScreen.class, MINECRAFT.screen);

			// assertSame demands the exact menu object that opened the wardrobe, not a new copy of
			// it.
			MINECRAFT.screen.onClose();
			assertSame(menu, MINECRAFT.screen);
		}
	}

	@Test
	void aTitleFrameDrawsThePanelAndTheEquippedBuddysName() {
		MINECRAFT.setScreen(new TitleScreen());
		BufferedImage title = frame();
		// (5, 5) lies on the background and (62, 161) on the panel's border.
		assertNotEquals(title.getRGB(5, 5), title.getRGB(62, 161), "the panel's border is drawn over the background");

		for (String name : List.of("Nothing", "Cat")) {
			// An empty line for Nothing leaves equippedBuddy unset.
			loadConfig(name.equals("Cat") ? "equippedBuddy=CAT" : "");
			BufferedImage image = frame();
			int left = Integer.MAX_VALUE;
			int right = Integer.MIN_VALUE;
			// Scans x 62 to 156 and y 238 to 247 under the panel, counting a pixel as text when
			// its low byte, the blue channel, is above 200.
			for (int x = 62; x < 157; x++) {
				for (int y = 238; y < 248; y++) {
					if ((image.getRGB(x, y) & 0xFF) > 200) {
						left = Math.min(left, x);
						right = Math.max(right, x);
					}
				}
			}
			// The width runs from the first to the last bright column inclusive and must match the
			// font's width within 2 px.
			assertEquals(MINECRAFT.font.width(name), right - left + 1, 2.0, name);
			// (left + right + 1) / 2 is the span's midpoint; for example, left 90 and right 127
			// give 109.
			assertEquals(109, (left + right + 1) / 2.0, 2.0, name);
		}
	}

	private static void assertButtonAt(Screen menu, int x, int y) {
		MINECRAFT.setScreen(menu);
		AbstractWidget button = widget("Best Buddys");
		// x, y and the 104 px width are compared together in one assertion.
		assertEquals(List.of(x, y, 104), List.of(button.getX(), button.getY(), button.getWidth()));
	}
}
