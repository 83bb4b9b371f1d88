/*
 * Builds a procedural animation pose for one buddy from its age, walk state and a per-buddy seed,
 * as a set of part angles and offsets. `create` first derives blend weights: walk from the clamped
 * walk amount, idle as its inverse, and rest and look from slow repeating cycles shaped by
 * `cycle`, `pulse` and `smoothstep`. It then passes these weights to per-part helpers, which
 * branch on cat, golem or other kinds. All methods are static and keep no state, so the same
 * inputs always give the same pose.
 */
package me.fenrenex.best_buddys.client.render;

import me.fenrenex.best_buddys.buddy.BuddyKind;

import net.minecraft.util.Mth;

/**
 * Immutable result of `create`. It echoes the resolved inputs and holds every derived weight and
 * part value, including the shared walk swing, so renderers read one snapshot per frame.
 */
public record BuddyAnimationPose(
        BuddyKind buddy,
        float ageTicks,
        float walkAmount,
        float walkPhase,
        float animationSeed,
        float idleAmount,
        float restAmount,
        float bodyBob,
        float bodyPitch,
        float bodyYaw,
        float bodyRoll,
        float walkSwing,
        float headYaw,
        float headPitch,
        float tailYaw,
        float tailPitch,
        float leftArmPitch,
        float rightArmPitch,
        float leftArmRoll,
        float rightArmRoll,
        float leftLegPitch,
        float rightLegPitch,
        float leftFrontLegPitch,
        float rightFrontLegPitch,
        float leftBackLegPitch,
        float rightBackLegPitch,
        float leftWingRoll,
        float rightWingRoll,
        float crystalYaw,
        float crystalPitch,
        float itemSway
) {
    /**
     * A null buddy is treated as `NONE`, and `walkAmount` is clamped to 0..1 before any helper
     * sees it, so the helpers can assume a valid kind and a bounded weight.
     */
    public static BuddyAnimationPose create(BuddyKind buddy, float ageTicks, float walkAmount, float walkPhase, float animationSeed) {
        BuddyKind resolvedBuddy = buddy == null ? BuddyKind.NONE : buddy;
        float resolvedWalkAmount = Mth.clamp(walkAmount, 0.0F, 1.0F);
        // Idle fades out faster than walk fades in: at walkAmount 0.5 the product is 0.675, giving
        // idle 0.325, and idle reaches 0 once walkAmount passes about 0.74.
        float idleAmount = 1.0F - Mth.clamp(resolvedWalkAmount * 1.35F, 0.0F, 1.0F);
        // Offsetting time by the seed times 97 puts buddies with different seeds out of step in
        // their idle sways. The rest and look cycles instead take raw `ageTicks` and add the seed
        // inside `cycle`.
        float seededAge = ageTicks + animationSeed * 97.0F;
        // Rest and look are both multiplied by idle, so a walking buddy neither settles nor
        // glances around.
        float rest = restAmount(resolvedBuddy, ageTicks, animationSeed) * idleAmount;
        float look = lookAmount(ageTicks, animationSeed) * idleAmount;
        float walkSwing = walkSwing(resolvedBuddy, walkPhase, resolvedWalkAmount);
        // At full rest the limb swing keeps only 30% of its size, which damps leftover walk motion
        // while settling.
        float activeSwing = walkSwing * (1.0F - rest * 0.7F);
        float headYaw = headYaw(resolvedBuddy, seededAge, look);
        float headPitch = headPitch(resolvedBuddy, seededAge, look, rest);
        float bodyBob = bodyBob(resolvedBuddy, seededAge, resolvedWalkAmount, walkPhase, rest);
        float bodyPitch = bodyPitch(resolvedBuddy, walkPhase, resolvedWalkAmount, rest);
        float bodyRoll = bodyRoll(resolvedBuddy, walkPhase, resolvedWalkAmount, rest);
        float bodyYaw = bodyYaw(resolvedBuddy, seededAge, resolvedWalkAmount, rest);
        float tailYaw = tailYaw(resolvedBuddy, seededAge, resolvedWalkAmount, walkPhase, rest);
        float tailPitch = tailPitch(resolvedBuddy, seededAge, resolvedWalkAmount, walkPhase, rest);
        float leftArmPitch = leftArmPitch(resolvedBuddy, activeSwing, rest);
        float rightArmPitch = rightArmPitch(resolvedBuddy, activeSwing, rest);
        float leftArmRoll = armRoll(resolvedBuddy, seededAge, rest, true);
        float rightArmRoll = armRoll(resolvedBuddy, seededAge, rest, false);
        float leftLegPitch = leftLegPitch(resolvedBuddy, activeSwing, rest);
        float rightLegPitch = rightLegPitch(resolvedBuddy, activeSwing, rest);
        // The four-legged gait moves diagonal pairs together: left-front with right-back, and
        // right-front with left-back opposite them. Rest tilts all four by the same 18.
        float leftFrontLegPitch = activeSwing * 0.78F + rest * 18.0F;
        float rightFrontLegPitch = -activeSwing * 0.78F + rest * 18.0F;
        float leftBackLegPitch = -activeSwing * 0.78F + rest * 18.0F;
        float rightBackLegPitch = activeSwing * 0.78F + rest * 18.0F;
        // Right wing roll is stored as the negation of this value, so the two wings mirror each
        // other.
        float wingFlap = wingFlap(seededAge, resolvedWalkAmount, walkPhase, idleAmount, animationSeed);
        float crystalYaw = Mth.sin(seededAge * 0.045F) * 1.5F + Mth.sin(seededAge * 0.013F) * 2.0F;
        float crystalPitch = rest * 2.0F + Mth.sin(seededAge * 0.025F) * 0.8F * idleAmount;
        float itemSway = Mth.sin(seededAge * 0.14F) * 1.8F * idleAmount + walkSwing * 0.08F;

        return new BuddyAnimationPose(
                resolvedBuddy,
                ageTicks,
                resolvedWalkAmount,
                walkPhase,
                animationSeed,
                idleAmount,
                rest,
                bodyBob,
                bodyPitch,
                bodyYaw,
                bodyRoll,
                walkSwing,
                headYaw,
                headPitch,
                tailYaw,
                tailPitch,
                leftArmPitch,
                rightArmPitch,
                leftArmRoll,
                rightArmRoll,
                leftLegPitch,
                rightLegPitch,
                leftFrontLegPitch,
                rightFrontLegPitch,
                leftBackLegPitch,
                rightBackLegPitch,
                wingFlap,
                -wingFlap,
                crystalYaw,
                crystalPitch,
                itemSway
        );
    }

    /**
     * The absolute sine keeps the walk bob on one side of zero, giving one bounce per half-wave.
     * The idle bob shrinks as walking increases, and golems ignore rest.
     */
    private static float bodyBob(BuddyKind buddy, float ageTicks, float walkAmount, float walkPhase, float restAmount) {
        float idleBob = Mth.sin(ageTicks * 0.12F) * 0.01F * (1.0F - walkAmount);
        if (BuddyRenderProfile.isCat(buddy)) {
            return idleBob + Math.abs(Mth.sin(walkPhase * 1.7F)) * 0.024F * walkAmount - restAmount * 0.07F;
        }
        if (buddy.isGolem()) {
            return idleBob * 0.45F + Math.abs(Mth.sin(walkPhase * 0.84F)) * 0.016F * walkAmount;
        }
        return idleBob + Math.abs(Mth.sin(walkPhase * 1.36F)) * 0.032F * walkAmount - restAmount * 0.045F;
    }

    /**
     * Cats lean further forward at rest (10) than other non-golems (6.5). Golems only rock with
     * their gait.
     */
    private static float bodyPitch(BuddyKind buddy, float walkPhase, float walkAmount, float restAmount) {
        if (BuddyRenderProfile.isCat(buddy)) {
            return restAmount * 10.0F + Mth.sin(walkPhase * 1.7F) * 1.2F * walkAmount;
        }
        if (buddy.isGolem()) {
            return Mth.sin(walkPhase * 0.84F) * 1.0F * walkAmount;
        }
        return restAmount * 6.5F + Mth.sin(walkPhase * 1.36F) * 1.5F * walkAmount;
    }

    /**
     * Golems turn slowly only while idle. Other kinds turn only while resting, cats more strongly.
     */
    private static float bodyYaw(BuddyKind buddy, float ageTicks, float walkAmount, float restAmount) {
        if (buddy.isGolem()) {
            return Mth.sin(ageTicks * 0.035F) * 0.8F * (1.0F - walkAmount);
        }
        return Mth.sin(ageTicks * 0.055F) * restAmount * (BuddyRenderProfile.isCat(buddy) ? 2.5F : 1.6F);
    }

    private static float bodyRoll(BuddyKind buddy, float walkPhase, float walkAmount, float restAmount) {
        if (BuddyRenderProfile.isCat(buddy)) {
            return Mth.sin(walkPhase * 1.7F) * 1.8F * walkAmount + restAmount * 5.0F;
        }
        if (buddy.isGolem()) {
            return Mth.sin(walkPhase * 0.84F) * 0.9F * walkAmount;
        }
        return Mth.sin(walkPhase * 1.36F) * 4.6F * walkAmount + restAmount * 2.0F;
    }

    /**
     * `GIANT_GOLEM` is tested before `isGolem`, so it always gets amplitude 11, whatever `isGolem`
     * returns for it.
     */
    private static float walkSwing(BuddyKind buddy, float walkPhase, float walkAmount) {
        float profileFrequency = buddy.isGolem() ? 0.82F : BuddyRenderProfile.isCat(buddy) ? 1.7F : 1.36F;
        float profileAmplitude = buddy == BuddyKind.GIANT_GOLEM ? 11.0F : buddy.isGolem() ? 17.0F : BuddyRenderProfile.isCat(buddy) ? 23.0F : 18.0F;
        return Mth.sin(walkPhase * profileFrequency) * profileAmplitude * walkAmount;
    }

    /**
     * A small constant sway always runs. The larger look window only adds in while `lookAmount` is
     * above zero, so it appears in occasional glances.
     */
    private static float headYaw(BuddyKind buddy, float ageTicks, float lookAmount) {
        float amount = BuddyRenderProfile.isCat(buddy) ? 4.0F : buddy.isGolem() ? 2.6F : 3.3F;
        float lookWindow = Mth.sin(ageTicks * 0.026F) * (BuddyRenderProfile.isCat(buddy) ? 16.0F : buddy.isGolem() ? 9.0F : 12.0F) * lookAmount;
        return Mth.sin(ageTicks * 0.075F) * amount + lookWindow;
    }

    /**
     * At rest, cats tip their heads the opposite way (-5) to other non-golems (+4), and golems get
     * no rest tilt.
     */
    private static float headPitch(BuddyKind buddy, float ageTicks, float lookAmount, float restAmount) {
        float amount = BuddyRenderProfile.isCat(buddy) ? 1.8F : buddy.isGolem() ? 1.1F : 1.2F;
        float restPitch = BuddyRenderProfile.isCat(buddy) ? -5.0F * restAmount : buddy.isGolem() ? 0.0F : 4.0F * restAmount;
        return Mth.sin(ageTicks * 0.105F) * amount + Mth.sin(ageTicks * 0.041F) * 3.2F * lookAmount + restPitch;
    }

    /**
     * Rest damps the whole tail yaw by up to 45%.
     */
    private static float tailYaw(BuddyKind buddy, float ageTicks, float walkAmount, float walkPhase, float restAmount) {
        float idle = Mth.sin(ageTicks * 0.15F) * (BuddyRenderProfile.isCat(buddy) ? 10.0F : 3.0F);
        float walk = Mth.sin(walkPhase * 1.65F) * (BuddyRenderProfile.isCat(buddy) ? 8.0F : 2.5F) * walkAmount;
        return (idle + walk) * (1.0F - restAmount * 0.45F);
    }

    /**
     * A cat's tail sits raised by 10 and drops by 14 at full rest, ending at a net -4 plus sway.
     * Other kinds only sway slightly.
     */
    private static float tailPitch(BuddyKind buddy, float ageTicks, float walkAmount, float walkPhase, float restAmount) {
        if (!BuddyRenderProfile.isCat(buddy)) {
            return Mth.sin(ageTicks * 0.12F) * 1.5F + restAmount * 2.0F;
        }
        return 10.0F + Mth.sin(ageTicks * 0.13F) * 3.0F + Mth.sin(walkPhase * 1.45F) * 4.0F * walkAmount - restAmount * 14.0F;
    }

    /**
     * Only golems move their arms. The left arm mirrors the right, swinging opposite the left leg.
     */
    private static float leftArmPitch(BuddyKind buddy, float activeSwing, float restAmount) {
        if (!buddy.isGolem()) {
            return 0.0F;
        }
        return -activeSwing * 0.95F - restAmount * 5.0F;
    }

    private static float rightArmPitch(BuddyKind buddy, float activeSwing, float restAmount) {
        if (!buddy.isGolem()) {
            return 0.0F;
        }
        return activeSwing * 0.95F + restAmount * 5.0F;
    }

    /**
     * The sign mirrors the roll, so at rest both arms splay outward symmetrically.
     */
    private static float armRoll(BuddyKind buddy, float ageTicks, float restAmount, boolean left) {
        if (!buddy.isGolem()) {
            return 0.0F;
        }
        float sign = left ? -1.0F : 1.0F;
        return sign * (Mth.sin(ageTicks * 0.032F) * 1.2F + restAmount * 2.0F);
    }

    /**
     * Golem legs skip the rest bend, because golem rest weight is already capped at 0.18.
     */
    private static float leftLegPitch(BuddyKind buddy, float activeSwing, float restAmount) {
        if (buddy.isGolem()) {
            return activeSwing * 0.68F;
        }
        return activeSwing * 0.56F + restAmount * 10.0F;
    }

    private static float rightLegPitch(BuddyKind buddy, float activeSwing, float restAmount) {
        if (buddy.isGolem()) {
            return -activeSwing * 0.68F;
        }
        return -activeSwing * 0.56F + restAmount * 10.0F;
    }

    /**
     * `beat` adds a brief extra flap of up to 12 once per cycle of about 37 ticks (1/0.027). It is
     * only strong within 0.08..0.12 of that cycle and fades with walking.
     */
    private static float wingFlap(float ageTicks, float walkAmount, float walkPhase, float idleAmount, float animationSeed) {
        float beat = pulse(cycle(ageTicks * 0.027F + animationSeed * 0.29F), 0.05F, 0.08F, 0.12F, 0.18F) * 12.0F * idleAmount;
        return Mth.sin(ageTicks * 0.18F) * 3.0F * idleAmount + Mth.sin(walkPhase * 1.45F) * 8.0F * walkAmount + beat;
    }

    /**
     * The cycle lasts about 154 ticks. Look is fully on between fractions 0.25 and 0.45 of it and
     * ramps in and out over 0.16..0.25 and 0.45..0.60.
     */
    private static float lookAmount(float ageTicks, float animationSeed) {
        return pulse(cycle(ageTicks * 0.0065F + animationSeed * 0.17F), 0.16F, 0.25F, 0.45F, 0.60F);
    }

    /**
     * The rest cycle lasts 312.5 ticks and peaks between fractions 0.66 and 0.86. Golems get 18%
     * of it, ducks 72%, cats all of it, and every other kind never rests.
     */
    private static float restAmount(BuddyKind buddy, float ageTicks, float animationSeed) {
        float phase = cycle(ageTicks * 0.0032F + animationSeed * 0.11F);
        float base = pulse(phase, 0.56F, 0.66F, 0.86F, 0.97F);
        if (buddy.isGolem()) {
            return base * 0.18F;
        }
        if (buddy == BuddyKind.DUCK || buddy == BuddyKind.SMALL_DUCK) {
            return base * 0.72F;
        }
        return BuddyRenderProfile.isCat(buddy) ? base : 0.0F;
    }

    /**
     * `pulse` ramps from 0 to 1 across the in-edges, holds, then falls back across the out-edges.
     * For example, cycle 0.61 with edges 0.56/0.66 gives 0.5 on the way in.
     */
    private static float pulse(float cycle, float inStart, float inEnd, float outStart, float outEnd) {
        return smoothstep(inStart, inEnd, cycle) * (1.0F - smoothstep(outStart, outEnd, cycle));
    }

    /**
     * Hermite easing of the clamped ratio: t=0.5 gives 0.25 × 2 = 0.5, and the ends stay at 0 and
     * 1 with zero slope.
     */
    private static float smoothstep(float edge0, float edge1, float value) {
        float t = Mth.clamp((value - edge0) / (edge1 - edge0), 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Java `%` keeps the sign of the dividend, so negative inputs are shifted up: -0.25 becomes
     * 0.75, keeping the result in 0..1.
     */
    private static float cycle(float value) {
        float wrapped = value % 1.0F;
        return wrapped < 0.0F ? wrapped + 1.0F : wrapped;
    }
}
