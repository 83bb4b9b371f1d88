/*
 * Draws a small companion model beside each visible player whose buddy settings are enabled, at
 * the end of the main level render pass. On each frame, render walks the level's players and keeps
 * one BuddyFollower per player UUID. It advances that follower at most once per player tick, then
 * draws it with position, yaw and walk values blended between the last two ticks by the partial
 * tick. BuddyFollower steers toward a target chosen from the player's motion and follow side,
 * moving against the client level with box collision, step-ups and vertical settling. Nothing runs
 * until register has been called.
 */
package me.fenrenex.best_buddys.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.fenrenex.best_buddys.buddy.BuddyFollowSide;
import me.fenrenex.best_buddys.buddy.BuddySettings;
import me.fenrenex.best_buddys.client.BestBuddysClientState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BestBuddysRenderer {
    /**
     * Distance behind the player for the moving target, except with the BEHIND follow side, which
     * uses 2.10 instead.
     */
    private static final double FOLLOW_DISTANCE = 1.75;
    /**
     * Distance from the player used by all four teleport candidates.
     */
    private static final double TELEPORT_RETURN_DISTANCE = 3.0;
    /**
     * Horizontal gap to the target below which the follower stops walking and only settles, turns
     * and slows its walk amount.
     */
    private static final double CLOSE_ENOUGH = 0.22;
    /**
     * Idle band lower bound: when the player is still and the buddy is closer than this, it is
     * pushed out to 1.40 blocks.
     */
    private static final double IDLE_MIN_DISTANCE = 1.05;
    /**
     * Idle band upper bound: beyond this a still player pulls the buddy back to the default idle
     * spot beside them.
     */
    private static final double IDLE_MAX_DISTANCE = 2.85;
    /**
     * Highest rise tryStepUp tests, in 0.16 steps, so it tries 0.16 up to 1.12, seven heights in
     * all.
     */
    private static final double STEP_HEIGHT = 1.16;
    /**
     * Follower state per player UUID, filled lazily in render and pruned there on every frame.
     */
    private static final Map<UUID, BuddyFollower> FOLLOWERS = new HashMap<>();

    private BestBuddysRenderer() {
    }

    public static void register() {
        // END_MAIN fires once per rendered frame, so render runs per frame rather than per game
        // tick.
        LevelRenderEvents.END_MAIN.register(BestBuddysRenderer::render);
    }

    private static void render(LevelRenderContext context) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.level == null || minecraft.player == null) {
            // Dropping all followers here means each buddy is placed afresh by the teleport path
            // once a level exists again.
            FOLLOWERS.clear();
            return;
        }

        // Fraction of the way between the last two game ticks, used to blend previous and current
        // follower state.
        float partialTick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(true);
        Vec3 camera = minecraft.gameRenderer.getMainCamera().position();
        PoseStack poseStack = context.poseStack();
        MultiBufferSource.BufferSource bufferSource = context.bufferSource();
        Set<UUID> activeBuddies = new HashSet<>();

        for (AbstractClientPlayer player : minecraft.level.players()) {
            BuddySettings settings = BestBuddysClientState.settingsFor(player);
            // Skipped players are also left out of activeBuddies, so their follower is removed
            // below and re-placed by teleport when they qualify again.
            if (settings == null || !settings.enabled() || player.isInvisible()) {
                continue;
            }

            UUID playerId = player.getUUID();
            activeBuddies.add(playerId);
            BuddyFollower follower = FOLLOWERS.computeIfAbsent(playerId, BuddyFollower::new);
            // tick returns early while the player's tickCount is unchanged, so calling it every
            // frame still advances the simulation once per tick.
            follower.tick(minecraft.level, player, settings);
            renderForPlayer(poseStack, bufferSource, player, settings, follower, partialTick, camera);
        }

        // Removes followers of players that left or stopped qualifying this frame.
        FOLLOWERS.keySet().removeIf(trackedId -> !activeBuddies.contains(trackedId));
        // Flushes the geometry queued for every buddy in one batch.
        bufferSource.endBatch();
    }

    private static void renderForPlayer(
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        AbstractClientPlayer player,
        BuddySettings settings,
        BuddyFollower follower,
        float partialTick,
        Vec3 camera
    ) {
        Vec3 buddyPosition = follower.renderPosition(partialTick);
        float yaw = follower.renderYaw(partialTick);
        float walkAmount = follower.renderWalkAmount(partialTick);
        float walkPhase = follower.renderWalkPhase(partialTick);
        // Player age plus the partial tick gives a smooth clock for the idle bob and the model
        // animation.
        float ageTicks = player.tickCount + partialTick;
        // Walk bob peaks at 0.035 and scales with walkAmount, while idle bob peaks at 0.01 and
        // fades as walkAmount rises, so the two crossfade.
        float bob = Mth.sin(walkPhase * 0.72F) * 0.035F * walkAmount;
        float idleBob = Mth.sin(ageTicks * 0.12F) * 0.01F * (1.0F - walkAmount);
        // jumpTicks counts down from 6 after a step-up, so this traces half a sine arc peaking at
        // 0.07 in the middle; for example jumpTicks 3 with partial tick 0 gives sin(PI/2) * 0.07 =
        // 0.07.
        float jumpBob = follower.jumpTicks > 0
            ? Mth.sin(((6 - follower.jumpTicks) + partialTick) / 6.0F * (float) Math.PI) * 0.07F
            : 0.0F;

        poseStack.pushPose();
        // Subtracting the camera position makes the translation camera-relative; the bob terms
        // only shift the drawn height, not the simulated position.
        poseStack.translate(
            buddyPosition.x - camera.x,
            buddyPosition.y + bob + idleBob + jumpBob - camera.y,
            buddyPosition.z - camera.z
        );
        // Rotation is applied after the translation so the model turns about its own position.
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        // Scale is applied last, so the translation above stays in world blocks while only the
        // model geometry is resized.
        float worldScale = BuddyRenderProfile.worldScale(settings.buddy());
        poseStack.scale(worldScale, worldScale, worldScale);
        // The per-player animation seed lets buddies with the same settings animate out of step.
        BestBuddysModelRenderer.renderBuddy(
            poseStack,
            bufferSource,
            settings,
            BestBuddysModelRenderer.FULL_BRIGHT,
            255,
            ageTicks,
            walkAmount,
            walkPhase,
            follower.animationSeed()
        );
        // Restores the pose stack so the next player's transform starts clean.
        poseStack.popPose();
    }

    /**
     * Keeps each buddy's simulated state, holding both current and previous-tick values so
     * rendering can interpolate between ticks.
     */
    private static final class BuddyFollower {
        /**
         * Either 1 or -1, taken from the lowest UUID bit; used as the side when the follow side is
         * AUTO.
         */
        private final double idleSide;
        /**
         * Ten UUID bits from bit 8 upward, divided by 1024, give a fixed value in [0, 1023/1024].
         */
        private final float animationSeed;
        private Vec3 previousPosition;
        private Vec3 position;
        /**
         * Last tick's player position, used both to detect movement and to get the player's
         * heading.
         */
        private Vec3 previousPlayerPosition;
        private float previousYaw;
        private float yaw;
        private float previousWalkAmount;
        private float walkAmount;
        private float previousWalkPhase;
        private float walkPhase;
        /**
         * Starts from the default buddy's size and is refreshed from the current settings on every
         * tick that runs.
         */
        private double collisionWidth = BuddyRenderProfile.collisionWidth(BuddySettings.DEFAULT.buddy());
        private double collisionHeight = BuddyRenderProfile.collisionHeight(BuddySettings.DEFAULT.buddy());
        private int jumpTicks;
        /**
         * Starts at -1 so the first call runs for any non-negative tickCount.
         */
        private int lastTick = -1;

        private BuddyFollower(UUID owner) {
            this.idleSide = (owner.getLeastSignificantBits() & 1L) == 0L ? 1.0 : -1.0;
            this.animationSeed = (owner.getLeastSignificantBits() >>> 8 & 1023L) / 1024.0F;
        }

        void tick(ClientLevel level, AbstractClientPlayer player, BuddySettings settings) {
            if (lastTick == player.tickCount) {
                return;
            }

            lastTick = player.tickCount;
            collisionWidth = collisionWidth(settings);
            collisionHeight = collisionHeight(settings);
            Vec3 playerPosition = player.getPosition(1.0F);
            // Counts as moving when the player went more than about 0.055 blocks horizontally
            // since the last tick, which is sqrt(0.003).
            boolean playerMoving = previousPlayerPosition != null
                && horizontalDistanceSqr(previousPlayerPosition, playerPosition) > 0.003;
            // The target is chosen before previousPlayerPosition is overwritten, because
            // movingTarget reads the old value to get the heading.
            Vec3 target = chooseTarget(player, playerPosition, playerMoving, settings);
            previousPlayerPosition = playerPosition;
            double teleportDistance = settings.teleportDistanceBlocks();

            // Teleports on the first tick or when the horizontal gap passes the setting; for
            // example, a 16 block setting compares against 256.
            if (position == null || horizontalDistanceSqr(position, playerPosition) > teleportDistance * teleportDistance) {
                position = teleportTarget(level, player, playerPosition, collisionWidth, collisionHeight, settings.followSide(), idleSide);
                previousPosition = position;
                yaw = yawToward(playerPosition, position);
                previousYaw = yaw;
                walkAmount = 0.0F;
                previousWalkAmount = 0.0F;
                // Previous values are set equal to current ones so the jump to the new spot is not
                // drawn as a slide or a turn.
                previousWalkPhase = walkPhase;
                jumpTicks = 0;
                return;
            }

            // Current values become previous ones before any change, which is what the render
            // methods blend between.
            previousPosition = position;
            previousYaw = yaw;
            previousWalkAmount = walkAmount;
            previousWalkPhase = walkPhase;

            Vec3 delta = target.subtract(position);
            // Only horizontal distance drives steering, so the target's small height offset has no
            // effect here.
            double distance = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
            if (distance > CLOSE_ENOUGH) {
                // The speed is capped at the distance, so one step can reach the target but never
                // overshoot it.
                double speed = movementSpeed(player, distance, playerMoving);
                double moveX = delta.x / distance * speed;
                double moveZ = delta.z / distance * speed;
                MoveResult result = moveWithCollision(level, moveX, moveZ);
                position = result.position();
                if (result.moved()) {
                    // While moving, the buddy turns at most 16 degrees per tick toward its motion;
                    // when blocked, it turns at most 8 degrees per tick toward the player.
                    yaw = Mth.approachDegrees(yaw, yawForDirection(moveX, moveZ), 16.0F);
                    // Eases 30 percent of the way to 1 each tick, so 0 becomes 0.3, then 0.51.
                    walkAmount = Mth.lerp(0.30F, walkAmount, 1.0F);
                    // The phase advances by the distance stepped; for example, 0.16 blocks adds
                    // 3.2, or 4.0 while the player sprints.
                    walkPhase += (float) speed * (player.isSprinting() ? 25.0F : 20.0F);
                } else {
                    yaw = Mth.approachDegrees(yaw, yawToward(playerPosition, position), 8.0F);
                    walkAmount = Mth.lerp(0.25F, walkAmount, 0.0F);
                }
                // A step-up restarts the six tick hop; otherwise a running hop counts down.
                if (result.steppedUp()) {
                    jumpTicks = 6;
                } else if (jumpTicks > 0) {
                    jumpTicks--;
                }
            } else {
                // Settling even while standing lets the buddy follow ground that appears or
                // disappears beneath it.
                position = settleVertical(level, position, collisionWidth, collisionHeight);
                yaw = Mth.approachDegrees(yaw, yawToward(playerPosition, position), 8.0F);
                walkAmount = Mth.lerp(0.22F, walkAmount, 0.0F);
                if (jumpTicks > 0) {
                    jumpTicks--;
                }
            }
        }

        Vec3 renderPosition(float partialTick) {
            // Both values are null only before the first tick.
            if (previousPosition == null || position == null) {
                return Vec3.ZERO;
            }
            return previousPosition.lerp(position, partialTick);
        }

        float renderYaw(float partialTick) {
            // rotLerp blends along the shorter way round, so going from 179 to -179 passes through
            // 180 rather than 0.
            return Mth.rotLerp(partialTick, previousYaw, yaw);
        }

        float renderWalkAmount(float partialTick) {
            return Mth.lerp(partialTick, previousWalkAmount, walkAmount);
        }

        float renderWalkPhase(float partialTick) {
            return Mth.lerp(partialTick, previousWalkPhase, walkPhase);
        }

        float animationSeed() {
            return animationSeed;
        }

        /**
         * A moving player always takes priority. A still player leaves the buddy in place inside
         * the idle band, and returning its own position makes the distance zero so tick only
         * settles and turns it. The null case only occurs on the first tick, which the teleport
         * branch then handles without using the target.
         */
        private Vec3 chooseTarget(AbstractClientPlayer player, Vec3 playerPosition, boolean playerMoving, BuddySettings settings) {
            if (position == null) {
                return defaultIdleTarget(player, playerPosition, settings);
            }
            double distanceToPlayer = horizontalDistance(position, playerPosition);
            if (playerMoving) {
                return movingTarget(player, playerPosition, settings);
            }
            if (distanceToPlayer < IDLE_MIN_DISTANCE) {
                Vec3 away = flatDirection(playerPosition, position);
                if (away.lengthSqr() < 0.0001) {
                    // When the buddy sits exactly on the player, there is no direction away, so
                    // the body-relative side direction is used instead.
                    away = sideDirection(player.yBodyRot).scale(sideFor(settings.followSide(), idleSide));
                }
                return playerPosition.add(away.normalize().scale(1.40)).add(0.0, 0.02, 0.0);
            }
            if (distanceToPlayer > IDLE_MAX_DISTANCE) {
                return defaultIdleTarget(player, playerPosition, settings);
            }
            return position;
        }

        private Vec3 movingTarget(AbstractClientPlayer player, Vec3 playerPosition, BuddySettings settings) {
            Vec3 movement = previousPlayerPosition == null ? Vec3.ZERO : flatDirection(previousPlayerPosition, playerPosition);
            // Uses the player's actual movement direction, falling back to the body rotation when
            // the movement was too small.
            Vec3 forward = movement.lengthSqr() > 0.0001
                ? movement.normalize()
                : Vec3.directionFromRotation(0.0F, player.yBodyRot);
            // The vector (z, 0, -x) is perpendicular to forward; for example, forward (0, 0, 1)
            // with side 1 gives an offset (0.38, 0, 0), so the target is player + (0.38, 0,
            // -1.75).
            Vec3 side = new Vec3(forward.z, 0.0, -forward.x).scale(sideFor(settings.followSide(), idleSide) * 0.38);
            double distance = settings.followSide() == BuddyFollowSide.BEHIND ? 2.10 : FOLLOW_DISTANCE;
            return playerPosition.add(forward.scale(-distance)).add(side).add(0.0, 0.02, 0.0);
        }

        private Vec3 defaultIdleTarget(AbstractClientPlayer player, Vec3 playerPosition, BuddySettings settings) {
            // Places the buddy 1.15 to the chosen side and 0.45 back, or 1.25 straight back with
            // BEHIND, where the side factor is 0.
            Vec3 side = sideDirection(player.yBodyRot).scale(sideFor(settings.followSide(), idleSide) * 1.15);
            double backDistance = settings.followSide() == BuddyFollowSide.BEHIND ? 1.25 : 0.45;
            Vec3 back = Vec3.directionFromRotation(0.0F, player.yBodyRot).scale(-backDistance);
            return playerPosition.add(side).add(back).add(0.0, 0.02, 0.0);
        }

        private static Vec3 teleportTarget(
            ClientLevel level,
            AbstractClientPlayer player,
            Vec3 playerPosition,
            double width,
            double height,
            BuddyFollowSide followSide,
            double autoSide
        ) {
            // Candidates are tried in order: straight behind, behind and shifted 0.75 of the way
            // to the side, then 3 blocks to one side and 3 to the other. With BEHIND the first two
            // match and the last two use plus and minus 3.
            Vec3 forward = Vec3.directionFromRotation(0.0F, player.yBodyRot);
            Vec3 side = new Vec3(forward.z, 0.0, -forward.x);
            double sideAmount = sideFor(followSide, autoSide);
            Vec3[] candidates = {
                playerPosition.add(forward.scale(-TELEPORT_RETURN_DISTANCE)).add(0.0, 0.02, 0.0),
                playerPosition.add(forward.scale(-TELEPORT_RETURN_DISTANCE)).add(side.scale(sideAmount * 0.75)).add(0.0, 0.02, 0.0),
                playerPosition.add(side.scale(sideAmount == 0.0 ? TELEPORT_RETURN_DISTANCE : sideAmount * TELEPORT_RETURN_DISTANCE)).add(0.0, 0.02, 0.0),
                playerPosition.add(side.scale(sideAmount == 0.0 ? -TELEPORT_RETURN_DISTANCE : -sideAmount * TELEPORT_RETURN_DISTANCE)).add(0.0, 0.02, 0.0)
            };

            for (Vec3 candidate : candidates) {
                Vec3 settled = settleVertical(level, candidate, width, height);
                if (canStandAt(level, settled, width, height)) {
                    return settled;
                }
            }

            // When no candidate is free, the settled first candidate is used anyway.
            return settleVertical(level, candidates[0], width, height);
        }

        /**
         * Tries the full move, then a step-up, then a slide along X alone, then along Z alone, so
         * the buddy slides along walls instead of stopping.
         */
        private MoveResult moveWithCollision(ClientLevel level, double moveX, double moveZ) {
            Vec3 horizontal = new Vec3(position.x + moveX, position.y, position.z + moveZ);
            if (canStandAt(level, horizontal, collisionWidth, collisionHeight)) {
                return new MoveResult(settleVertical(level, horizontal, collisionWidth, collisionHeight), true, false);
            }

            Vec3 stepped = tryStepUp(level, moveX, moveZ);
            if (stepped != null) {
                return new MoveResult(settleVertical(level, stepped, collisionWidth, collisionHeight), true, true);
            }

            MoveResult slideX = tryAxisMove(level, moveX, 0.0);
            if (slideX.moved()) {
                return slideX;
            }

            return tryAxisMove(level, 0.0, moveZ);
        }

        private MoveResult tryAxisMove(ClientLevel level, double moveX, double moveZ) {
            // A zero axis reports no movement, so a pure X or Z request does not slide along the
            // empty axis.
            if (Math.abs(moveX) < 0.00001 && Math.abs(moveZ) < 0.00001) {
                return new MoveResult(settleVertical(level, position, collisionWidth, collisionHeight), false, false);
            }

            Vec3 horizontal = new Vec3(position.x + moveX, position.y, position.z + moveZ);
            if (canStandAt(level, horizontal, collisionWidth, collisionHeight)) {
                return new MoveResult(settleVertical(level, horizontal, collisionWidth, collisionHeight), true, false);
            }

            Vec3 stepped = tryStepUp(level, moveX, moveZ);
            if (stepped != null) {
                return new MoveResult(settleVertical(level, stepped, collisionWidth, collisionHeight), true, true);
            }

            return new MoveResult(settleVertical(level, position, collisionWidth, collisionHeight), false, false);
        }

        private Vec3 tryStepUp(ClientLevel level, double moveX, double moveZ) {
            // Returns the lowest clear raised spot; the caller's settleVertical then sinks it back
            // down onto the surface.
            for (double step = 0.16; step <= STEP_HEIGHT; step += 0.16) {
                Vec3 candidate = new Vec3(position.x + moveX, position.y + step, position.z + moveZ);
                if (canStandAt(level, candidate, collisionWidth, collisionHeight)) {
                    return candidate;
                }
            }
            return null;
        }

        /**
         * Walking base 0.16, or 0.24 sprinting; for example, a still, non-sprinting player gives
         * 0.16 * 0.65 = 0.104, and a sprinting one with the buddy 5 blocks away gives 0.24 * 1.45
         * = 0.348.
         */
        private static double movementSpeed(AbstractClientPlayer player, double distance, boolean playerMoving) {
            double base = player.isSprinting() ? 0.24 : 0.16;
            if (!playerMoving) {
                base *= 0.65;
            }
            if (distance > 4.0) {
                base *= 1.45;
            }
            return Math.min(base, distance);
        }

        /**
         * Lifts in 0.10 steps, at most 0.6 in total, until the box is free, then sinks in 0.04
         * steps while the lower spot stays free. Drops larger than 1.28 blocks therefore take
         * several ticks.
         */
        private static Vec3 settleVertical(ClientLevel level, Vec3 position, double width, double height) {
            Vec3 current = position;
            for (int liftSteps = 0; liftSteps < 6; liftSteps++) {
                if (canStandAt(level, current, width, height)) {
                    break;
                }
                current = current.add(0.0, 0.10, 0.0);
            }

            for (int sinkSteps = 0; sinkSteps < 32; sinkSteps++) {
                Vec3 lower = current.add(0.0, -0.04, 0.0);
                if (!canStandAt(level, lower, width, height)) {
                    break;
                }
                current = lower;
            }
            return current;
        }

        private static boolean canStandAt(ClientLevel level, Vec3 position, double width, double height) {
            // This only tests for free space; contact with the ground comes from the sinking loop
            // in settleVertical.
            return level.noCollision(collisionBox(position, width, height));
        }

        private static AABB collisionBox(Vec3 position, double width, double height) {
            // The box is centred on the position in X and Z and rises from its Y.
            double halfWidth = width / 2.0;
            return new AABB(
                position.x - halfWidth,
                position.y,
                position.z - halfWidth,
                position.x + halfWidth,
                position.y + height,
                position.z + halfWidth
            );
        }

        private static double collisionWidth(BuddySettings settings) {
            return BuddyRenderProfile.collisionWidth(settings.buddy());
        }

        private static double collisionHeight(BuddySettings settings) {
            return BuddyRenderProfile.collisionHeight(settings.buddy());
        }

        private static Vec3 sideDirection(float bodyYaw) {
            return Vec3.directionFromRotation(0.0F, bodyYaw - 90.0F);
        }

        private static double sideFor(BuddyFollowSide followSide, double autoSide) {
            // LEFT and RIGHT force 1 and -1, BEHIND removes the side offset, and AUTO uses the
            // per-UUID idleSide.
            return switch (followSide) {
                case LEFT -> 1.0;
                case RIGHT -> -1.0;
                case BEHIND -> 0.0;
                case AUTO -> autoSide;
            };
        }

        private static Vec3 flatDirection(Vec3 from, Vec3 to) {
            return new Vec3(to.x - from.x, 0.0, to.z - from.z);
        }

        private static double horizontalDistance(Vec3 first, Vec3 second) {
            return Math.sqrt(horizontalDistanceSqr(first, second));
        }

        private static double horizontalDistanceSqr(Vec3 first, Vec3 second) {
            double x = first.x - second.x;
            double z = first.z - second.z;
            return x * x + z * z;
        }

        private static float yawForDirection(double x, double z) {
            // Maps a horizontal direction to yaw in degrees; for example, (0, -1) gives 0 and (-1,
            // 0) gives 90.
            return (float) Math.toDegrees(Math.atan2(-x, -z));
        }

        private static float yawToward(Vec3 target, Vec3 position) {
            // Yaw for facing from position toward target.
            return yawForDirection(target.x - position.x, target.z - position.z);
        }
    }

    /**
     * moved is false when the buddy stayed where it was; steppedUp starts the hop animation in
     * tick.
     */
    private record MoveResult(Vec3 position, boolean moved, boolean steppedUp) {
    }
}
