/*
 * Checks the renderer that draws a buddy's cubes, both inside a real title frame and directly into
 * a fresh buffer source. The draw helper renders one buddy at full brightness and ends the batch,
 * and the tests read the vertices it recorded, grouped by texture. The tests compare vertex counts
 * with the model JSON's elements and measure the duck's leg swing. They also check that every
 * texture resolves to a file on the classpath, that headwear and held items add their cubes, and
 * that a disabled buddy draws nothing.
 */
package me.fenrenex.best_buddys.client.render;

import static me.fenrenex.best_buddys.TestGame.MINECRAFT;
import static me.fenrenex.best_buddys.TestGame.frame;
import static me.fenrenex.best_buddys.TestGame.loadConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import me.fenrenex.best_buddys.BestBuddys;
import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class BestBuddysModelRendererTest {
	@Test
	void aTitleFrameWithADuckPaintsItInsideThePanel() {
		MINECRAFT.resize(854, 480);
		loadConfig("equippedBuddy=DUCK");
		MINECRAFT.setScreen(new TitleScreen());
		BufferedImage image = frame();

		// The MENU_SLOT preview covers x 73..145 and y 164..236.
		int inside = 0;
		int outside = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				Color color = new Color(image.getRGB(x, y));
				if (Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null)[1] > 0.5F) {
					// The bounds are half-open, so x 145 and y 236 already count as outside.
					boolean inPreview = x >= 73 && x < 145 && y >= 164 && y < 236;
					inside += inPreview ? 1 : 0;
					outside += inPreview ? 0 : 1;
				}
			}
		}
		assertTrue(inside > 300, "painted pixels in the preview: " + inside);
		// More than 300 coloured pixels inside and none outside means the duck is drawn only
		// within the panel.
		assertEquals(0, outside);
	}

	@Test
	void everyKindLoadsAndItsPartsAreGroupedByName() throws IOException {
		for (BuddyKind kind : BuddyKind.values()) {
			if (kind.isSelectableBody()) {
				// Each element is a cube of six four-vertex quads, hence 24 vertices per element;
				// only kinds that are selectable bodies are checked.
				assertEquals(24 * elementCount(kind.modelName()), draw(settings(kind, BuddyHeadwear.NONE, BuddyHeldItem.NONE), 0.0F).endedVertexCount(), kind.name());
			}
		}

		// The duck's legs are the first two cubes drawn with the beak texture; walking swings
		// LEFT_LEG and RIGHT_LEG in opposite directions about their own joints.
		Identifier legTexture = BestBuddys.id("textures/entity/buddy/beak.png");
		// The same phase is used with walk amounts 0 and 1, so only walkAmount changes between the
		// two lists.
		List<Vector3f> standing = draw(settings(BuddyKind.DUCK, BuddyHeadwear.NONE, BuddyHeldItem.NONE), 0.0F).ended.get(legTexture);
		List<Vector3f> walking = draw(settings(BuddyKind.DUCK, BuddyHeadwear.NONE, BuddyHeldItem.NONE), 1.0F).ended.get(legTexture);
		// Each leg takes 24 vertices, indices 0 to 23 and 24 to 47; when standing, their mean z
		// values match within 1e-4.
		assertEquals(0.0, meanZ(standing, 0) - meanZ(standing, 24), 1.0E-4);
		// When walking, the legs swing opposite ways, so their mean z values differ by more than
		// 0.01.
		assertTrue(Math.abs(meanZ(walking, 0) - meanZ(walking, 24)) > 0.01, "legs apart by " + (meanZ(walking, 0) - meanZ(walking, 24)));
	}

	@Test
	void textureKeysResolveToTheShippedTextures() {
		for (BuddyKind kind : BuddyKind.values()) {
			// Each kind is drawn with three dressings that together use every headwear and held
			// item named here.
			for (BuddySettings settings : List.of(settings(kind, BuddyHeadwear.HAT, BuddyHeldItem.SWORD), settings(kind, BuddyHeadwear.CAP, BuddyHeldItem.TRIDENT), settings(kind, BuddyHeadwear.CROWN, BuddyHeldItem.NONE))) {
				for (Identifier texture : draw(settings, 0.0F).ended.keySet()) {
					// Each texture is looked up as assets/namespace/path on the classpath; a null
					// result fails with the texture's name.
					assertNotNull(getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()), texture.toString());
				}
			}
		}
		// The cat's faces use "#fur", an alias of "#cat", which names the fabric sheet.
		assertEquals(Set.of(BestBuddys.id("textures/entity/buddy/fabric.png")), draw(settings(BuddyKind.CAT, BuddyHeadwear.NONE, BuddyHeldItem.NONE), 0.0F).ended.keySet());
	}

	@Test
	void headwearAndAHeldItemAddTheirModels() {
		int bare = draw(settings(BuddyKind.BABY_GOLEM, BuddyHeadwear.NONE, BuddyHeldItem.NONE), 0.0F).endedVertexCount();
		int dressed = draw(settings(BuddyKind.BABY_GOLEM, BuddyHeadwear.HAT, BuddyHeldItem.TRIDENT), 0.0F).endedVertexCount();
		// The hat and the trident add two cubes each: 48 + 48 = 96 vertices more than the bare
		// golem.
		assertEquals(bare + 24 * 2 + 24 * 2, dressed);
	}

	@Test
	void aDisabledBuddyDrawsNothing() {
		// Real parts are set with enabled false, so the disabled flag alone must suppress drawing.
		BuddySettings disabled = new BuddySettings(false, BuddyKind.DUCK, BuddyHeadwear.HAT, BuddyHeldItem.SWORD, 8, BuddyFollowSide.AUTO);
		assertEquals(0, draw(disabled, 0.0F).endedVertexCount());
	}

	private static BuddySettings settings(BuddyKind kind, BuddyHeadwear headwear, BuddyHeldItem heldItem) {
		// Distance 8 and the AUTO side are fixed; only the kind and its dressing vary.
		return new BuddySettings(true, kind, headwear, heldItem, 8, BuddyFollowSide.AUTO);
	}

	/**
	 * At walk phase 1.155 the duck's swing, sin(phase * 1.36), is at its peak.
	 */
	private static MultiBufferSource.BufferSource draw(BuddySettings settings, float walkAmount) {
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		// 1.155 × 1.36 ≈ 1.571, close to π/2, where the sine reaches 1.
		BestBuddysModelRenderer.renderBuddy(new PoseStack(), buffers, settings, BestBuddysModelRenderer.FULL_BRIGHT, 255, 0.0F, walkAmount, 1.155F);
		// The tests read only ended batches, so the batch is closed before the buffers are
		// returned.
		buffers.endBatch();
		return buffers;
	}

	private static int elementCount(String modelName) throws IOException {
		try (Reader reader = MINECRAFT.getResourceManager().openAsReader(BestBuddys.id("buddy_models/" + modelName + ".json"))) {
			// The count of entries in the model's elements array, one per cube.
			return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("elements").size();
		}
	}

	private static double meanZ(List<Vector3f> vertices, int from) {
		// subList throws if fewer than from + 24 vertices exist, and orElseThrow throws on an
		// empty range.
		return vertices.subList(from, from + 24).stream().mapToDouble(vertex -> vertex.z).average().orElseThrow();
	}
}
