/*
 * A wardrobe screen with four sidebar tabs, each showing a scrollable grid of clickable cards for
 * buddies, headwear, held items and follow side, and a right panel that previews the focused
 * buddy. The Layout is recomputed from the screen size on every render, click and scroll, and each
 * card's position comes from its grid index, the Layout and scrollOffset. Clicking an enabled card
 * writes the choice into BestBuddysClientConfig, then persist saves it and sends the local
 * settings. Widgets are rebuilt after each tab change, scroll or click, and closing persists again
 * before returning to the parent screen.
 */
package me.fenrenex.best_buddys.client.screen;

import java.util.ArrayList;
import java.util.List;

import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;
import me.fenrenex.best_buddys.client.BestBuddysClientState;
import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;
import me.fenrenex.best_buddys.client.render.BestBuddysPreviewRenderState;
import me.fenrenex.best_buddys.client.render.BuddyRenderProfile;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class BestBuddysOptionsScreen extends Screen {
	/**
	 * Pixel sizes shared by layout, hit tests, drawing and scroll math; changing CARD_WIDTH or
	 * CARD_GAP changes how many columns fit and the minimum preview position.
	 */
	private static final int SIDE_WIDTH = 120;
	private static final int TOP_HEIGHT = 42;
	private static final int CARD_WIDTH = 116;
	private static final int CARD_HEIGHT = 132;
	private static final int CARD_GAP = 14;

	private final Screen parent;
	private Tab selectedTab = Tab.BUDDIES;
	/**
	 * Buddy shown in the right panel; it starts as the equipped buddy and follows every card or
	 * slider choice, and when it is not a selectable body the panel falls back to the plain config
	 * settings.
	 */
	private BuddyKind focusedBuddy;
	/**
	 * Pixels the grid is shifted up, kept within 0..maxScroll by mouseScrolled and init, and reset
	 * to 0 on a tab change.
	 */
	private int scrollOffset;

	public BestBuddysOptionsScreen(Screen parent) {
		super(Component.literal("Best Buddys"));
		this.parent = parent;
		this.focusedBuddy = BestBuddysClientConfig.equippedBuddy();
	}

	@Override
	protected void init() {
		// A resize can shrink maxScroll below the offset kept from before.
		this.scrollOffset = Math.min(this.scrollOffset, this.maxScroll(this.cardsForSelectedTab().size(), this.layout()));
		rebuildWidgets();
	}

	@Override
	protected void rebuildWidgets() {
		this.clearWidgets();
		Layout layout = this.layout();
		// Tab buttons stack down the sidebar 34 px apart from y=64, giving 64, 98, 132 and 166.
		int tabY = 64;

		this.addRenderableWidget(Button.builder(Component.literal("X"), ignored -> this.onClose())
				.bounds(this.width - 28, 10, 20, 20)
				.build());

		for (Tab tab : Tab.values()) {
			// The lambda captures this loop's tab; rebuilding afterwards disables the new tab's
			// button and adds or drops the Movement slider.
			Button button = this.addRenderableWidget(Button.builder(Component.literal(tab.label), ignored -> {
						this.selectedTab = tab;
						this.scrollOffset = 0;
						this.rebuildWidgets();
					})
					.bounds(12, tabY, 96, 22)
					.build());
			// The current tab's button is inactive, which marks it as selected.
			button.active = this.selectedTab != tab;
			tabY += 34;
		}

		// Only Movement gets a slider, 34 px above the bottom; visibleCards, maxScroll and
		// drawScrollbar reserve extra bottom space on that tab for it.
		if (this.selectedTab == Tab.MOVEMENT) {
			BuddyKind equipped = BestBuddysClientConfig.equippedBuddy();
			int sliderWidth = Math.min(layout.gridWidth(), 420);
			int sliderX = layout.gridLeft;
			int sliderY = this.height - 34;
			TeleportDistanceSlider slider = this.addRenderableWidget(new TeleportDistanceSlider(sliderX, sliderY, sliderWidth, equipped));
			// With no selectable body equipped the slider is inactive and its message asks for a
			// buddy to be equipped.
			slider.active = equipped.isSelectableBody();
		}

		// Does the same as the X button, since onClose persists before leaving.
		this.addRenderableWidget(Button.builder(Component.literal("Save & Quit"), ignored -> this.onClose())
				.bounds(layout.previewX + 24, this.height - 32, layout.previewWidth - 48, 20)
				.build());
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		Layout layout = this.layout();
		// Scrolls only with the pointer over the grid between sidebar and preview panel and only
		// when content overflows; otherwise the base screen handles the event.
		if (mouseX > SIDE_WIDTH && mouseX < layout.previewX) {
			int maxScroll = this.maxScroll(this.cardsForSelectedTab().size(), layout);
			if (maxScroll > 0) {
				// Each notch moves 28 px and a positive amount scrolls up, hence the subtraction.
				// Example: offset 40, amount -1, maxScroll 50 gives min(50, 68) = 50.
				this.scrollOffset = Math.max(0, Math.min(maxScroll, this.scrollOffset - (int)(verticalAmount * 28)));
				this.rebuildWidgets();
				return true;
			}
		}
		return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Cards are tested before super, so a card overlapping a widget takes the click; a
		// disabled card still consumes it without acting.
		for (Card card : visibleCards(this.layout())) {
			if (this.isCardHovered(card, (int)event.x(), (int)event.y())) {
				if (card.enabled()) {
					this.activate(card);
					this.rebuildWidgets();
				}
				return true;
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		Layout layout = this.layout();
		// Draw order matters: the frame first, then cards and the preview panel, then super draws
		// the widgets on top.
		this.drawFrame(graphics, layout);
		List<Card> visibleCards = visibleCards(layout);
		this.drawCards(graphics, layout, visibleCards, mouseX, mouseY);
		this.drawFocusedPreview(graphics, layout);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void onClose() {
		// Settings are saved and sent on every close, even if nothing changed.
		this.persist();
		if (this.minecraft != null) {
			this.minecraft.setScreen(this.parent);
		}
	}

	/**
	 * Builds fresh cards from the enum values on each call, with zero bounds; accessory, item and
	 * movement cards are disabled unless a selectable body is equipped.
	 */
	private List<Card> cardsForSelectedTab() {
		List<Card> cards = new ArrayList<>();
		BuddyKind equipped = BestBuddysClientConfig.equippedBuddy();
		boolean hasBuddy = equipped.isSelectableBody();

		switch (this.selectedTab) {
			case BUDDIES -> {
				for (BuddyKind buddy : BuddyKind.values()) {
					cards.add(Card.buddy(buddy));
				}
			}
			case ACCESSORIES -> {
				for (BuddyHeadwear headwear : BuddyHeadwear.values()) {
					cards.add(Card.headwear(headwear, hasBuddy));
				}
			}
			case ITEMS -> {
				for (BuddyHeldItem item : BuddyHeldItem.values()) {
					cards.add(Card.item(item, hasBuddy));
				}
			}
			case MOVEMENT -> {
				for (BuddyFollowSide side : BuddyFollowSide.values()) {
					cards.add(Card.followSide(side, hasBuddy));
				}
			}
		}

		return cards;
	}

	private List<Card> visibleCards(Layout layout) {
		List<Card> cards = cardsForSelectedTab();
		List<Card> visible = new ArrayList<>();
		// On Movement the grid stops 52 px above the bottom so cards leave room for the slider.
		int gridBottom = this.selectedTab == Tab.MOVEMENT ? this.height - 52 : this.height - 8;
		for (int index = 0; index < cards.size(); index++) {
			Card card = cards.get(index);
			int x = layout.cardX(index);
			int y = layout.cardY(index) - this.scrollOffset;
			// A card is skipped only when wholly above gridTop or starting below gridBottom, so
			// partly visible cards are drawn and clickable. Example: offset 100 puts the first
			// card at y = -22, and -22 + 132 = 110 ≥ 78, so it is kept.
			if (y + CARD_HEIGHT < layout.gridTop || y > gridBottom) {
				continue;
			}
			// The grid index becomes the card's slot, which drawCards passes as its preview slot.
			visible.add(card.withBounds(x, y, index));
		}
		return visible;
	}

	private void activate(Card card) {
		if (!card.enabled()) {
			return;
		}

		switch (card.kind()) {
			case BUDDY -> {
				this.focusedBuddy = card.buddy();
				// Buddy cards are always enabled, including one for BuddyKind.NONE, which leaves
				// focusedBuddy non-selectable so the panel shows the config settings.
				BestBuddysClientConfig.equip(card.buddy());
			}
			case HEADWEAR -> {
				// Non-buddy cards are enabled only while a selectable body is equipped, so
				// activeBuddy normally returns the equipped buddy here.
				BuddyKind equipped = this.activeBuddy();
				BestBuddysClientConfig.setHeadwear(equipped, card.headwear());
				this.focusedBuddy = equipped;
			}
			case ITEM -> {
				BuddyKind equipped = this.activeBuddy();
				BestBuddysClientConfig.setHeldItem(equipped, card.item());
				this.focusedBuddy = equipped;
			}
			case FOLLOW_SIDE -> {
				BuddyKind equipped = this.activeBuddy();
				BestBuddysClientConfig.setFollowSide(equipped, card.followSide());
				this.focusedBuddy = equipped;
			}
		}

		// Each accepted choice is saved and sent at once; mouseClicked then rebuilds the widgets.
		this.persist();
	}

	private BuddyKind activeBuddy() {
		BuddyKind equipped = BestBuddysClientConfig.equippedBuddy();
		// Falls back to focusedBuddy when the equipped kind is not a selectable body.
		return equipped.isSelectableBody() ? equipped : this.focusedBuddy;
	}

	private void persist() {
		// Called after each card choice, each changed slider distance and on close; config is
		// written before the settings are sent.
		BestBuddysClientConfig.save();
		BestBuddysClientState.sendLocalSettings();
	}

	private void drawFrame(GuiGraphicsExtractor graphics, Layout layout) {
		// Full-screen backdrop first, then the sidebar, the top bar and 2 px dividers at the
		// sidebar edge and the preview edge.
		graphics.fill(0, 0, this.width, this.height, 0xF00C0D10);
		graphics.fill(0, 0, SIDE_WIDTH, this.height, 0xFF151515);
		graphics.fill(SIDE_WIDTH, 0, this.width, TOP_HEIGHT, 0xFF202020);
		graphics.fill(SIDE_WIDTH, TOP_HEIGHT, SIDE_WIDTH + 2, this.height, 0xFF333333);
		graphics.fill(layout.previewX - 2, TOP_HEIGHT, layout.previewX, this.height, 0xFF363636);

		graphics.text(this.font, Component.literal("Wardrobe"), 14, 16, 0xFFEDEDED);
		graphics.text(this.font, Component.literal("Best Buddys"), 134, 16, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.literal(this.selectedTab.title), layout.gridCenterX(), 56, 0xFFE0E0E0);
		graphics.centeredText(this.font, Component.literal(this.previewTitle()), layout.previewCenterX(), 18, 0xFFFFFFFF);
	}

	private void drawCards(GuiGraphicsExtractor graphics, Layout layout, List<Card> visibleCards, int mouseX, int mouseY) {
		for (Card card : visibleCards) {
			boolean selected = card.isSelected();
			// Disabled cards never show a hover state.
			boolean hovered = card.enabled() && this.isCardHovered(card, mouseX, mouseY);
			int x = card.x();
			int y = card.y();

			// A dark fill offset 4 and 5 px down-right, drawn before the body, acts as a drop
			// shadow.
			graphics.fill(x + 4, y + 5, x + CARD_WIDTH + 4, y + CARD_HEIGHT + 5, 0x65000000);
			// Colours take precedence in the order selected, hovered, idle.
			graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, selected ? 0xFFB7C7E9 : hovered ? 0xFF6F7786 : 0xFF30343C);
			graphics.fill(x + 2, y + 2, x + CARD_WIDTH - 2, y + CARD_HEIGHT - 2, selected ? 0xFF252B35 : hovered ? 0xFF222831 : 0xFF171A20);
			graphics.fill(x + 5, y + 24, x + CARD_WIDTH - 5, y + CARD_HEIGHT - 38, hovered ? 0xFF202A36 : 0xFF111419);
			graphics.fill(x + 6, y + 25, x + CARD_WIDTH - 6, y + 26, 0xFF3A414C);
			graphics.fill(x + 6, y + CARD_HEIGHT - 40, x + CARD_WIDTH - 6, y + CARD_HEIGHT - 39, 0xFF07080A);

			int accent = selected ? 0xFFE9D27B : hovered ? 0xFF8FB7FF : 0xFF454B55;
			graphics.fill(x + 2, y + 2, x + CARD_WIDTH - 2, y + 4, accent);
			graphics.fill(x + 2, y + CARD_HEIGHT - 4, x + CARD_WIDTH - 2, y + CARD_HEIGHT - 2, selected ? accent : 0xFF252A31);

			graphics.centeredText(this.font, Component.literal(card.label()), x + CARD_WIDTH / 2, y + 10, card.enabled() ? 0xFFFFFFFF : 0xFF777777);
			BuddySettings settings = card.previewSettings();
			// DISABLED settings, from a base that is not a selectable body, show the word Nothing
			// instead of a model.
			if (settings.enabled()) {
				// The model is drawn in an 84 px square inside the card's inner window, under the
				// card's preview slot.
				drawPreview(graphics, card.previewSlot(), settings, x + 16, y + 28, 84, card.previewScale());
			} else {
				graphics.centeredText(this.font, Component.literal("Nothing"), x + CARD_WIDTH / 2, y + 58, 0xFFAAAAAA);
			}

			String action = card.actionLabel(selected);
			graphics.fill(x + 9, y + CARD_HEIGHT - 28, x + CARD_WIDTH - 9, y + CARD_HEIGHT - 10, card.enabled() ? selected ? 0xFF3D4B2F : hovered ? 0xFF25456C : 0xFF232831 : 0xFF1A1A1A);
			graphics.centeredText(this.font, Component.literal(action), x + CARD_WIDTH / 2, y + CARD_HEIGHT - 23, card.enabled() ? selected ? 0xFFE2F5BE : 0xFFE6EDF8 : 0xFF777777);

			// Disabled cards get a translucent overlay over everything already drawn, plus a hint
			// to equip a buddy.
			if (!card.enabled()) {
				graphics.fill(x + 2, y + 2, x + CARD_WIDTH - 2, y + CARD_HEIGHT - 2, 0xAA000000);
				graphics.centeredText(this.font, Component.literal("Equip buddy first"), x + CARD_WIDTH / 2, y + 66 + 12, 0xFFB0B0B0);
			}
		}
		drawScrollbar(graphics, layout);
	}

	private void drawFocusedPreview(GuiGraphicsExtractor graphics, Layout layout) {
		graphics.fill(layout.previewX, TOP_HEIGHT, this.width, this.height, 0xFF101113);
		// The inner panel ends 220 px below previewY or 42 px above the screen bottom, whichever
		// is higher, keeping it clear of Save & Quit.
		graphics.fill(layout.previewX + 14, layout.previewY + 14, this.width - 14, Math.min(this.height - 42, layout.previewY + 220), 0xFF171B21);
		graphics.fill(layout.previewX + 16, layout.previewY + 16, this.width - 16, Math.min(this.height - 44, layout.previewY + 218), 0xFF0B0D10);

		BuddySettings settings = previewSettings();
		// The preview square is the panel width less 24 px on each side, capped at 188.
		int previewSize = Math.min(layout.previewWidth - 48, 188);
		// A fixed 104 scale is used when nothing is enabled, since there is no buddy to look up a
		// scale for.
		drawPreview(graphics, BestBuddysPreviewRenderState.FOCUSED_SLOT, settings, layout.previewX + 24, layout.previewY + 26, previewSize, settings.enabled() ? BuddyRenderProfile.focusedPreviewScale(settings.buddy()) : 104.0F);
		graphics.centeredText(this.font, Component.literal(settings.enabled() ? settings.buddy().displayName() : "Nothing equipped"), layout.previewCenterX(), layout.previewY + 224, 0xFFFFFFFF);

		if (settings.enabled()) {
			graphics.centeredText(this.font, Component.literal(BestBuddysClientConfig.headwear(settings.buddy()).displayName()
					+ " / " + BestBuddysClientConfig.heldItem(settings.buddy()).displayName()), layout.previewCenterX(), layout.previewY + 240, 0xFFBDBDBD);
			graphics.centeredText(this.font, Component.literal("Follow: " + BestBuddysClientConfig.followSide(settings.buddy()).displayName()
					+ "  Teleport: " + BestBuddysClientConfig.teleportDistance(settings.buddy())), layout.previewCenterX(), layout.previewY + 256, 0xFFBDBDBD);
		}
	}

	private BuddySettings previewSettings() {
		if (this.focusedBuddy.isSelectableBody()) {
			// A selectable focused buddy shows its own preview settings; otherwise the current
			// config settings are shown, which may be disabled.
			return BestBuddysClientConfig.previewSettings(this.focusedBuddy);
		}
		return BestBuddysClientConfig.settings();
	}

	private void drawPreview(GuiGraphicsExtractor graphics, int slot, BuddySettings settings, int left, int top, int size, float scale) {
		// Wall-clock milliseconds wrapped every 200000 and divided by 50 give ticks at 20 per
		// second, so the animation needs no tick counter.
		float ageTicks = (System.currentTimeMillis() % 200000L) / 50.0F;
		// Gently sway the model back and forth around a fixed viewing angle.
		float rotation = 205.0F + (float)Math.sin(ageTicks * 0.035F) * 8.0F;
		ScreenRectangle area = new ScreenRectangle(left, top, size, size);
		// The model is queued as a picture-in-picture state with its square bounds and scissor
		// area rather than drawn directly.
		graphics.guiRenderState.addPicturesInPictureState(BestBuddysPreviewRenderState.create(slot, settings, ageTicks, rotation, left, top, left + size, top + size, scale, area));
	}

	private String previewTitle() {
		return this.focusedBuddy.isSelectableBody() ? this.focusedBuddy.displayName() : "Best Buddys";
	}

	private Layout layout() {
		// The preview panel is a third of the width, clamped to 230..320, and never starts left of
		// x=272, which leaves room for one column; a narrower screen shrinks the panel to what is
		// left. Example: a width of 854 gives previewWidth 284 and previewX 570. The grid then
		// spans 138..552, which is 414 px, so it fits (414+14)/130 = 3 columns.
		int previewWidth = Math.max(230, Math.min(320, this.width / 3));
		int previewX = Math.max(SIDE_WIDTH + 18 + CARD_WIDTH + 18, this.width - previewWidth);
		// Width is recomputed from previewX so the panel always reaches the right edge, even when
		// the 272 floor pushes it right.
		previewWidth = this.width - previewX;
		int gridLeft = SIDE_WIDTH + 18;
		int gridRight = previewX - 18;
		// The available width never drops below one card, and columns are kept within 1..4.
		int available = Math.max(CARD_WIDTH, gridRight - gridLeft);
		int columns = Math.max(1, Math.min(4, (available + CARD_GAP) / (CARD_WIDTH + CARD_GAP)));
		// The grid top at 78 and the preview top at 54 are fixed and do not depend on screen size.
		return new Layout(gridLeft, 78, columns, previewX, 54, previewWidth);
	}

	private int maxScroll(int cardCount, Layout layout) {
		// Ceiling division, with at least one row even with no cards. Example: 12 cards in 3
		// columns give 4 rows and 570 px of content; height 480 leaves 480 - 78 - 18 = 384, so
		// maxScroll is 186.
		int rows = Math.max(1, (cardCount + layout.columns - 1) / layout.columns);
		int contentHeight = rows * CARD_HEIGHT + (rows - 1) * CARD_GAP;
		int reservedBottom = this.selectedTab == Tab.MOVEMENT ? 64 : 18;
		// The visible height never falls below one card, so a very short screen still scrolls by
		// whole rows.
		int availableHeight = Math.max(CARD_HEIGHT, this.height - layout.gridTop - reservedBottom);
		return Math.max(0, contentHeight - availableHeight);
	}

	private void drawScrollbar(GuiGraphicsExtractor graphics, Layout layout) {
		int maxScroll = maxScroll(cardsForSelectedTab().size(), layout);
		if (maxScroll <= 0) {
			return;
		}
		int top = layout.gridTop;
		int bottom = this.selectedTab == Tab.MOVEMENT ? this.height - 52 : this.height - 10;
		int trackX = layout.previewX - 10;
		int trackHeight = Math.max(1, bottom - top);
		// The thumb shrinks with the share visible, at least 24 px. Example: track 392 and
		// maxScroll 186 give 392*392/578 = 265.
		int thumbHeight = Math.max(24, trackHeight * trackHeight / (trackHeight + maxScroll));
		// The thumb moves linearly from the top at offset 0 to the bottom at maxScroll; the early
		// return above rules out dividing by zero.
		int thumbY = top + (trackHeight - thumbHeight) * this.scrollOffset / maxScroll;
		graphics.fill(trackX, top, trackX + 3, bottom, 0xFF20242A);
		graphics.fill(trackX, thumbY, trackX + 3, thumbY + thumbHeight, 0xFF8FB7FF);
	}

	private static boolean isCardHovered(Card card, int mouseX, int mouseY) {
		// Half-open bounds: the right and bottom edges belong to the next pixel, not the card.
		return mouseX >= card.x() && mouseX < card.x() + CARD_WIDTH && mouseY >= card.y() && mouseY < card.y() + CARD_HEIGHT;
	}

	/**
	 * Inner class so it can set focusedBuddy and call persist on the screen; it is bound to the
	 * buddy equipped when widgets were built.
	 */
	private final class TeleportDistanceSlider extends AbstractSliderButton {
		private final BuddyKind buddy;

		private TeleportDistanceSlider(int x, int y, int width, BuddyKind buddy) {
			// The super constructor runs before buddy is assigned, so the message is set only
			// after that field is stored.
			super(x, y, width, 20, Component.empty(), sliderValue(buddy));
			this.buddy = buddy;
			this.updateMessage();
		}

		@Override
		protected void updateMessage() {
			if (this.buddy == null || !this.buddy.isSelectableBody()) {
				this.setMessage(Component.literal("Teleport Distance: equip a buddy first"));
			} else {
				this.setMessage(Component.literal("Teleport Distance: " + this.distance() + " blocks"));
			}
		}

		@Override
		protected void applyValue() {
			if (this.buddy == null || !this.buddy.isSelectableBody()) {
				this.updateMessage();
				return;
			}
			int distance = this.distance();
			// Writes and persists only when the rounded distance changes, so dragging within one
			// block step does not save again.
			if (BestBuddysClientConfig.teleportDistance(this.buddy) != distance) {
				BestBuddysClientConfig.setTeleportDistance(this.buddy, distance);
				focusedBuddy = this.buddy;
				persist();
			}
			this.updateMessage();
		}

		// The slider value maps linearly onto a distance of 4 to 32 blocks.
		private int distance() {
			int min = BuddySettings.MIN_TELEPORT_DISTANCE_BLOCKS;
			int max = BuddySettings.MAX_TELEPORT_DISTANCE_BLOCKS;
			// Rounds to the nearest whole block; the clamp keeps the result in range even if value
			// leaves 0..1.
			int distance = min + (int)Math.round(this.value * (max - min));
			return Math.max(min, Math.min(max, distance));
		}

		private static double sliderValue(BuddyKind buddy) {
			if (buddy == null || !buddy.isSelectableBody()) {
				return 0.0D;
			}
			int min = BuddySettings.MIN_TELEPORT_DISTANCE_BLOCKS;
			int max = BuddySettings.MAX_TELEPORT_DISTANCE_BLOCKS;
			// Inverse of distance: the minimum distance maps to 0 and the maximum to 1.
			return (double)(BestBuddysClientConfig.teleportDistance(buddy) - min) / (max - min);
		}
	}

	/**
	 * label is the sidebar button text and title the heading centred above the grid.
	 */
	private enum Tab {
		BUDDIES("Buddies", "Buddy Library"),
		ACCESSORIES("Accessories", "Accessories"),
		ITEMS("Items", "Held Items"),
		MOVEMENT("Movement", "Movement");

		private final String label;
		private final String title;

		Tab(String label, String title) {
			this.label = label;
			this.title = title;
		}
	}

	private enum CardKind {
		BUDDY,
		HEADWEAR,
		ITEM,
		FOLLOW_SIDE
	}

	/**
	 * One record serves all card kinds; fields unrelated to the kind hold NONE or AUTO, and x, y
	 * and slot stay zero until withBounds.
	 */
	private record Card(
			CardKind kind,
			String label,
			BuddyKind buddy,
			BuddyHeadwear headwear,
			BuddyHeldItem item,
			BuddyFollowSide followSide,
			int teleportDistance,
			boolean enabled,
			int x,
			int y,
			int slot
	) {
		static Card buddy(BuddyKind buddy) {
			return new Card(CardKind.BUDDY, buddy.displayName(), buddy, BuddyHeadwear.NONE, BuddyHeldItem.NONE, BuddyFollowSide.AUTO, 0, true, 0, 0, 0);
		}

		static Card headwear(BuddyHeadwear headwear, boolean enabled) {
			return new Card(CardKind.HEADWEAR, headwear.displayName(), BuddyKind.NONE, headwear, BuddyHeldItem.NONE, BuddyFollowSide.AUTO, 0, enabled, 0, 0, 0);
		}

		static Card item(BuddyHeldItem item, boolean enabled) {
			return new Card(CardKind.ITEM, item.displayName(), BuddyKind.NONE, BuddyHeadwear.NONE, item, BuddyFollowSide.AUTO, 0, enabled, 0, 0, 0);
		}

		static Card followSide(BuddyFollowSide followSide, boolean enabled) {
			return new Card(CardKind.FOLLOW_SIDE, followSide.displayName(), BuddyKind.NONE, BuddyHeadwear.NONE, BuddyHeldItem.NONE, followSide, 0, enabled, 0, 0, 0);
		}

		Card withBounds(int x, int y, int slot) {
			return new Card(this.kind, this.label, this.buddy, this.headwear, this.item, this.followSide, this.teleportDistance, this.enabled, x, y, slot);
		}

		int previewSlot() {
			return this.slot;
		}

		/**
		 * Reads live config on each call, so selection follows clicks without rebuilding cards;
		 * non-buddy cards are never selected without a selectable body.
		 */
		boolean isSelected() {
			BuddyKind equipped = BestBuddysClientConfig.equippedBuddy();
			return switch (this.kind) {
				case BUDDY -> equipped == this.buddy;
				case HEADWEAR -> equipped.isSelectableBody() && BestBuddysClientConfig.headwear(equipped) == this.headwear;
				case ITEM -> equipped.isSelectableBody() && BestBuddysClientConfig.heldItem(equipped) == this.item;
				case FOLLOW_SIDE -> equipped.isSelectableBody() && BestBuddysClientConfig.followSide(equipped) == this.followSide;
			};
		}

		/**
		 * Combines this card's own choice with the rest of the base buddy's config, so the card
		 * previews the buddy as it would look if chosen.
		 */
		BuddySettings previewSettings() {
			BuddyKind base = this.kind == CardKind.BUDDY ? this.buddy : BestBuddysClientConfig.equippedBuddy();
			if (!base.isSelectableBody()) {
				return BuddySettings.DISABLED;
			}
			BuddyHeadwear previewHeadwear = this.kind == CardKind.HEADWEAR ? this.headwear : BestBuddysClientConfig.headwear(base);
			BuddyHeldItem previewItem = this.kind == CardKind.ITEM ? this.item : BestBuddysClientConfig.heldItem(base);
			BuddyFollowSide previewSide = this.kind == CardKind.FOLLOW_SIDE ? this.followSide : BestBuddysClientConfig.followSide(base);
			int previewDistance = BestBuddysClientConfig.teleportDistance(base);
			return new BuddySettings(true, base, previewHeadwear, previewItem, previewDistance, previewSide);
		}

		float previewScale() {
			BuddyKind base = this.kind == CardKind.BUDDY ? this.buddy : BestBuddysClientConfig.equippedBuddy();
			return BuddyRenderProfile.cardPreviewScale(base);
		}

		String actionLabel(boolean selected) {
			if (!this.enabled) {
				return "Locked";
			}
			if (selected) {
				return this.kind == CardKind.BUDDY ? "Equipped" : "Selected";
			}
			// The buddy card for NONE reads Unequip, the others Equip.
			return this.kind == CardKind.BUDDY ? (this.buddy == BuddyKind.NONE ? "Unequip" : "Equip") : "Select";
		}
	}

	/**
	 * Row-major grid: with 3 columns, index 4 sits in column 1, row 1, at gridLeft + 130 and
	 * gridTop + 146.
	 */
	private record Layout(int gridLeft, int gridTop, int columns, int previewX, int previewY, int previewWidth) {
		int cardX(int index) {
			return this.gridLeft + (index % this.columns) * (CARD_WIDTH + CARD_GAP);
		}

		int cardY(int index) {
			return this.gridTop + (index / this.columns) * (CARD_HEIGHT + CARD_GAP);
		}

		int gridCenterX() {
			// Centre of a full row, used to centre the tab title over the cards.
			return this.gridLeft + (this.columns * CARD_WIDTH + (this.columns - 1) * CARD_GAP) / 2;
		}

		int previewCenterX() {
			return this.previewX + this.previewWidth / 2;
		}

		int gridWidth() {
			// Width of a full row of cards, which caps the Movement slider width.
			return this.columns * CARD_WIDTH + Math.max(0, this.columns - 1) * CARD_GAP;
		}
	}
}
