/*
 * Checks where the in-world renderer places the local player's buddy as the player moves: its
 * side, the teleport distance, step climbing, and the cases that draw nothing. enterWorld starts a
 * fresh integrated server facing +x and loads the config under test. walk ticks, moves the player
 * along x and renders a frame each tick. buddy and lowest locate the buddy from the vertices in
 * the last frame's level buffers.
 */
package me.fenrenex.best_buddys.client.render;

import static me.fenrenex.best_buddys.TestGame.MINECRAFT;
import static me.fenrenex.best_buddys.TestGame.loadConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.fenrenex.best_buddys.client.BestBuddysClientState;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The local player walks along +x; each tick is followed by a frame. The buddy stands where the
 * vertices drawn in the frame are, plus the camera.
 */
class BestBuddysRendererTest {
	@AfterEach
	void leave() {
		// Leaving after each test means every enterWorld call begins from a disconnected game.
		MINECRAFT.disconnect();
	}

	@Test
	void theBuddyFollowsOnItsSide() {
		// Each side is measured in its own fresh world after 40 ticks at 0.15 blocks a tick, which
		// is 6 blocks along +x.
		enterWorld("equippedBuddy=DUCK", "buddy.duck.followSide=LEFT");
		walk(40, 0.15);
		Vec3 left = buddy();
		enterWorld("equippedBuddy=DUCK", "buddy.duck.followSide=RIGHT");
		walk(40, 0.15);
		Vec3 right = buddy();
		enterWorld("equippedBuddy=DUCK", "buddy.duck.followSide=BEHIND");
		walk(40, 0.15);
		Vec3 behind = buddy();

		double playerX = MINECRAFT.player.x;
		for (Vec3 position : List.of(left, right, behind)) {
			// Every follow side trails between 1 and 3 blocks behind the player on x.
			assertTrue(position.x < playerX - 1.0 && position.x > playerX - 3.0, "behind the player: " + position);
		}
		// Facing +x, left is negative z and right is positive z.
		assertTrue(left.z < -0.2 && right.z > 0.2, "on opposite sides: " + left + " and " + right);
		assertEquals(0.0, behind.z, 0.1);

		// Left far behind when the player stops, the buddy comes back on its side.
		enterWorld("equippedBuddy=DUCK", "buddy.duck.followSide=LEFT", "buddy.duck.teleportDistanceBlocks=32");
		// One still tick, then a single 8-block jump; with a teleport distance of 32 the buddy is
		// not placed back and must catch up over the 60 still ticks that follow.
		walk(1, 0.0);
		walk(1, 8.0);
		walk(60, 0.0);
		// Once caught up, the buddy stands more than half a block to the left.
		assertTrue(buddy().z < -0.5, "idle on the left: " + buddy());
	}

	@Test
	void aBuddyLeftFartherThanTheTeleportDistanceIsPlacedBackBesideThePlayer() {
		enterWorld("equippedBuddy=DUCK", "buddy.duck.teleportDistanceBlocks=8");
		walk(10, 0.15);
		MINECRAFT.tick();
		// No tick runs after this 20-block jump, which is past the distance of 8, so only the
		// frame can have moved the buddy.
		MINECRAFT.player.setPos(MINECRAFT.player.x + 20.0, 0.0, 0.0);
		MINECRAFT.renderFrame();

		Vec3 buddy = buddy();
		// The player stands at z 0, so buddy.z is the whole sideways offset; the buddy must be
		// within 3.5 blocks in the xz plane.
		assertTrue(Math.hypot(buddy.x - MINECRAFT.player.x, buddy.z) < 3.5, "placed back: " + buddy);
	}

	@Test
	void aOneBlockStepIsClimbedAndATwoBlockWallIsNot() {
		enterWorld("equippedBuddy=DUCK", "buddy.duck.followSide=BEHIND");
		// A one-block step from x 3 to 29, z -3 to 3, wider than the player's box.
		for (int x = 3; x < 30; x++) {
			for (int z = -3; z <= 3; z++) {
				MINECRAFT.level.setBlock(x, 0, z);
			}
		}
		walk(60, 0.15);
		// A lowest vertex near y 1.0 means the buddy stands on top of the step.
		assertEquals(1.0, lowest(), 0.1, "standing on the step");

		// With a distance of 32, the player, 7.5 blocks along after 50 ticks, never gets far
		// enough away to trigger a teleport, so only walking could carry the buddy past the wall.
		enterWorld("equippedBuddy=DUCK", "buddy.duck.followSide=BEHIND", "buddy.duck.teleportDistanceBlocks=32");
		for (int z = -6; z <= 6; z++) {
			MINECRAFT.level.setBlock(3, 0, z);
			MINECRAFT.level.setBlock(3, 1, z);
		}
		walk(50, 0.15);
		// x below 2.8 keeps the buddy's centre in front of the wall face at x 3.
		assertTrue(buddy().x < 2.8, "kept before the wall: " + buddy());
	}

	@Test
	void anInvisiblePlayerOrADisabledBuddyDrawsNothing() {
		enterWorld("equippedBuddy=DUCK");
		MINECRAFT.player.setInvisible(true);
		walk(2, 0.15);
		// An invisible player gets no buddy vertices in the level buffers.
		assertEquals(0, MINECRAFT.levelBuffers().endedVertexCount());

		enterWorld("equippedBuddy=NONE");
		walk(2, 0.15);
		assertEquals(0, MINECRAFT.levelBuffers().endedVertexCount());
	}

	@Test
	void headwearAndAHeldItemAddTheirModels() {
		enterWorld("equippedBuddy=CAT");
		walk(2, 0.15);
		int bare = MINECRAFT.levelBuffers().endedVertexCount();
		enterWorld("equippedBuddy=CAT", "buddy.cat.headwear=CROWN", "buddy.cat.heldItem=SWORD");
		walk(2, 0.15);

		// The crown adds one cube and the sword two, at 24 vertices each.
		assertEquals(bare + 24 + 24 * 2, MINECRAFT.levelBuffers().endedVertexCount());
	}

	/**
	 * A frame with nothing equipped first drops any follower kept from an earlier world.
	 */
	private static void enterWorld(String... config) {
		MINECRAFT.disconnect();
		MINECRAFT.setScreen(null);
		loadConfig();
		MINECRAFT.startIntegratedServer();
		// Facing +x, the way the player walks.
		MINECRAFT.player.yBodyRot = -90.0F;
		MINECRAFT.renderFrame();
		loadConfig(config);
		// Sends the freshly loaded settings so that the frames that follow draw them.
		BestBuddysClientState.sendLocalSettings();
	}

	private static void walk(int ticks, double step) {
		for (int tick = 0; tick < ticks; tick++) {
			MINECRAFT.tick();
			double x = MINECRAFT.player.x + step;
			// If the player's box at y 0 hits a block, the player is set at y 1; this is how the
			// player gets onto the one-block step.
			MINECRAFT.player.setPos(x, MINECRAFT.level.noCollision(new AABB(x - 0.3, 0.0, -0.3, x + 0.3, 1.8, 0.3)) ? 0.0 : 1.0, 0.0);
			MINECRAFT.renderFrame();
		}
	}

	private static Vec3 buddy() {
		List<Vector3f> vertices = vertices();
		// Each add writes into a new vector, so the starting identity vector is never changed.
		Vector3f sum = vertices.stream().reduce(new Vector3f(), (total, vertex) -> total.add(vertex, new Vector3f()));
		// If no vertices were drawn, the division by zero size yields NaN coordinates.
		return new Vec3(sum.x / vertices.size(), sum.y / vertices.size(), sum.z / vertices.size()).add(MINECRAFT.gameRenderer.getMainCamera().position());
	}

	private static double lowest() {
		// The lowest vertex y plus the camera's y gives the height of the buddy's feet in the
		// world.
		return vertices().stream().mapToDouble(vertex -> vertex.y).min().orElseThrow() + MINECRAFT.gameRenderer.getMainCamera().position().y;
	}

	private static List<Vector3f> vertices() {
		// Flattens the vertices of every texture into one list.
		return MINECRAFT.levelBuffers().ended.values().stream().flatMap(List::stream).toList();
	}
}
