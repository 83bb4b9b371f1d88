/*
 * Supplies per-kind render sizes, preview scales, collision box dimensions and PoseStack
 * transforms for drawing buddies. applyRootTransform lifts and turns the whole body, then scales
 * it. applyPartTransform turns one body part about a per-kind pivot taken from partOrigin. The
 * headwear and held-item transforms first apply the transform of the part they ride on, then move
 * to an Attachment built from per-kind profile numbers. The single-value helpers each build a
 * whole BuddyAnimationPose and read one field. Nothing is stored between calls, and no method
 * pushes or pops, so saving and restoring the stack is up to the caller.
 */
package me.fenrenex.best_buddys.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;

import org.joml.Vector3f;

/**
 * Static-only holder; the private constructor blocks instantiation.
 */
public final class BuddyRenderProfile {
    private BuddyRenderProfile() {
    }

    /**
     * Both cat kinds share one rule set: items hang from the head and item pitch follows head
     * pitch.
     */
    public static boolean isCat(BuddyKind buddy) {
        return buddy == BuddyKind.CAT || buddy == BuddyKind.BABY_CAT;
    }

    /**
     * Lists every kind with no default, so adding a BuddyKind constant fails compilation here
     * until it gets a value; applyRootTransform applies this value last.
     */
    public static float bodyScale(BuddyKind buddy) {
        return switch (buddy) {
            case CAT -> 1.18F;
            case BABY_CAT -> 0.86F;
            case COMPLEX_GOLEM -> 1.05F;
            case GIANT_GOLEM -> 0.62F;
            case BABY_GOLEM -> 0.92F;
            case SMALL_DUCK -> 0.88F;
            case DUCK, NONE -> 1.0F;
        };
    }

    /**
     * The default branch means a new kind silently gets 0.78 here, unlike the exhaustive switches.
     */
    public static float worldScale(BuddyKind buddy) {
        return switch (buddy) {
            case BABY_CAT -> 0.74F;
            case GIANT_GOLEM -> 0.96F;
            default -> 0.78F;
        };
    }

    /**
     * Exhaustive like bodyScale, so every kind needs an explicit entry.
     */
    public static float cardPreviewScale(BuddyKind buddy) {
        return switch (buddy) {
            case CAT -> 58.0F;
            case BABY_CAT -> 64.0F;
            case COMPLEX_GOLEM -> 46.0F;
            case GIANT_GOLEM -> 62.0F;
            case BABY_GOLEM -> 58.0F;
            case SMALL_DUCK -> 58.0F;
            case DUCK, NONE -> 54.0F;
        };
    }

    public static float focusedPreviewScale(BuddyKind buddy) {
        return switch (buddy) {
            case COMPLEX_GOLEM -> 94.0F;
            case GIANT_GOLEM -> 104.0F;
            case BABY_CAT -> 118.0F;
            default -> 104.0F;
        };
    }

    public static float menuPreviewScale(BuddyKind buddy) {
        return switch (buddy) {
            case SMALL_DUCK -> 46.0F;
            case CAT -> 48.0F;
            case BABY_CAT -> 52.0F;
            case GIANT_GOLEM -> 54.0F;
            case COMPLEX_GOLEM -> 40.0F;
            default -> 44.0F;
        };
    }

    /**
     * NONE gets no vertical shift; this switch is exhaustive, so new kinds must be added.
     */
    public static float previewYOffset(BuddyKind buddy) {
        return switch (buddy) {
            case COMPLEX_GOLEM -> 0.16F;
            case GIANT_GOLEM -> 0.08F;
            case BABY_CAT -> 0.58F;
            case CAT -> 0.48F;
            case BABY_GOLEM -> 0.42F;
            case SMALL_DUCK -> 0.54F;
            case DUCK -> 0.48F;
            case NONE -> 0.0F;
        };
    }

    /**
     * DUCK and NONE fall to the default 0.58, which pairs with the default height of 0.88 below.
     */
    public static double collisionWidth(BuddyKind buddy) {
        return switch (buddy) {
            case BABY_CAT -> 0.4D;
            case CAT -> 0.54D;
            case BABY_GOLEM -> 0.34D;
            case COMPLEX_GOLEM -> 0.68D;
            case GIANT_GOLEM -> 1.05D;
            case SMALL_DUCK -> 0.46D;
            default -> 0.58D;
        };
    }

    public static double collisionHeight(BuddyKind buddy) {
        return switch (buddy) {
            case BABY_CAT -> 0.42D;
            case CAT -> 0.58D;
            case BABY_GOLEM -> 0.5D;
            case COMPLEX_GOLEM -> 1.12D;
            case GIANT_GOLEM -> 1.82D;
            case SMALL_DUCK -> 0.56D;
            default -> 0.88D;
        };
    }

    /**
     * The bob translation comes before the rotations and the scale, so it is not scaled. A bob of
     * 0.05 stays 0.05 for GIANT_GOLEM instead of shrinking to 0.031 by its 0.62 scale. The
     * rotations apply in the order yaw, roll, pitch.
     */
    public static void applyRootTransform(PoseStack poseStack, BuddyKind buddy, BuddyAnimationPose animation) {
        poseStack.translate(0.0F, animation.bodyBob(), 0.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(animation.bodyYaw()));
        poseStack.mulPose(Axis.ZP.rotationDegrees(animation.bodyRoll()));
        poseStack.mulPose(Axis.XP.rotationDegrees(animation.bodyPitch()));
        float scale = bodyScale(buddy);
        poseStack.scale(scale, scale, scale);
    }

    /**
     * Each helper here builds a full pose with the fifth create argument set to zero and returns
     * one field. A caller needing several values gets a new pose per call; passing one pose to the
     * apply methods avoids that.
     */
    public static float bodyBob(BuddyKind buddy, float ageTicks, float walkAmount, float walkPhase) {
        return BuddyAnimationPose.create(buddy, ageTicks, walkAmount, walkPhase, 0.0F).bodyBob();
    }

    /**
     * The parameter order is walkPhase then walkAmount, the reverse of create's order, and
     * ageTicks is fixed at zero.
     */
    public static float walkSwing(BuddyKind buddy, float walkPhase, float walkAmount) {
        return BuddyAnimationPose.create(buddy, 0.0F, walkAmount, walkPhase, 0.0F).walkSwing();
    }

    /**
     * Walk inputs are zero, so the result holds only the age-driven head motion.
     */
    public static float headYaw(BuddyKind buddy, float ageTicks) {
        return BuddyAnimationPose.create(buddy, ageTicks, 0.0F, 0.0F, 0.0F).headYaw();
    }

    public static float headPitch(BuddyKind buddy, float ageTicks) {
        return BuddyAnimationPose.create(buddy, ageTicks, 0.0F, 0.0F, 0.0F).headPitch();
    }

    public static float tailYaw(BuddyKind buddy, float ageTicks, float walkAmount, float walkPhase) {
        return BuddyAnimationPose.create(buddy, ageTicks, walkAmount, walkPhase, 0.0F).tailYaw();
    }

    public static float tailPitch(BuddyKind buddy, float ageTicks, float walkAmount, float walkPhase) {
        return BuddyAnimationPose.create(buddy, ageTicks, walkAmount, walkPhase, 0.0F).tailPitch();
    }

    /**
     * Always uses the DUCK pose whatever the caller's kind, and returns the left wing roll.
     */
    public static float wingFlap(float ageTicks, float walkAmount, float walkPhase) {
        return BuddyAnimationPose.create(BuddyKind.DUCK, ageTicks, walkAmount, walkPhase, 0.0F).leftWingRoll();
    }

    /**
     * Always reads the crystal yaw from a GIANT_GOLEM pose.
     */
    public static float crystalYaw(float ageTicks) {
        return BuddyAnimationPose.create(BuddyKind.GIANT_GOLEM, ageTicks, 0.0F, 0.0F, 0.0F).crystalYaw();
    }

    /**
     * Rotates a part about its pivot: translate to the origin, rotate, then translate back. For a
     * CAT HEAD the pivot is (0, 0.44, -0.34), so the head turns about that point instead of the
     * model origin.
     */
    public static void applyPartTransform(
            PoseStack poseStack,
            BuddyKind buddy,
            BuddyPartGroup group,
            BuddyAnimationPose animation
    ) {
        Vector3f origin = partOrigin(buddy, group);
        poseStack.translate(origin.x, origin.y, origin.z);
        // Within a two-axis case the second rotation acts in the frame the first one produced, so
        // swapping yaw and pitch changes the result.
        switch (group) {
            case HEAD -> {
                poseStack.mulPose(Axis.YP.rotationDegrees(animation.headYaw()));
                poseStack.mulPose(Axis.XP.rotationDegrees(animation.headPitch()));
            }
            case LEFT_ARM -> {
                poseStack.mulPose(Axis.ZP.rotationDegrees(animation.leftArmRoll()));
                poseStack.mulPose(Axis.XP.rotationDegrees(animation.leftArmPitch()));
            }
            case RIGHT_ARM -> {
                poseStack.mulPose(Axis.ZP.rotationDegrees(animation.rightArmRoll()));
                poseStack.mulPose(Axis.XP.rotationDegrees(animation.rightArmPitch()));
            }
            case LEFT_LEG -> poseStack.mulPose(Axis.XP.rotationDegrees(animation.leftLegPitch()));
            case RIGHT_LEG -> poseStack.mulPose(Axis.XP.rotationDegrees(animation.rightLegPitch()));
            case LEFT_FRONT_LEG -> poseStack.mulPose(Axis.XP.rotationDegrees(animation.leftFrontLegPitch()));
            case RIGHT_FRONT_LEG -> poseStack.mulPose(Axis.XP.rotationDegrees(animation.rightFrontLegPitch()));
            case LEFT_BACK_LEG -> poseStack.mulPose(Axis.XP.rotationDegrees(animation.leftBackLegPitch()));
            case RIGHT_BACK_LEG -> poseStack.mulPose(Axis.XP.rotationDegrees(animation.rightBackLegPitch()));
            case LEFT_WING -> poseStack.mulPose(Axis.ZP.rotationDegrees(animation.leftWingRoll()));
            case RIGHT_WING -> poseStack.mulPose(Axis.ZP.rotationDegrees(animation.rightWingRoll()));
            case TAIL -> {
                poseStack.mulPose(Axis.YP.rotationDegrees(animation.tailYaw()));
                poseStack.mulPose(Axis.XP.rotationDegrees(animation.tailPitch()));
            }
            case CRYSTAL -> {
                poseStack.mulPose(Axis.YP.rotationDegrees(animation.crystalYaw()));
                poseStack.mulPose(Axis.XP.rotationDegrees(animation.crystalPitch()));
            }
            // Groups without a case get no rotation, and the two translations cancel out.
            default -> {
            }
        }
        // Undoes the pivot shift, so model-space coordinates drawn afterwards stay unshifted apart
        // from the rotation.
        poseStack.translate(-origin.x, -origin.y, -origin.z);
    }

    /**
     * Headwear follows the head because the HEAD part transform comes first. The anchor offset is
     * applied after that transform has translated back, so it is relative to the model origin and
     * not to the head pivot. Anchors from headwearProfile carry zero rotations, so only the CAP
     * sway (itemSway × 0.45) actually turns the piece. zScale stretches depth only.
     */
    public static void applyHeadwearTransform(
            PoseStack poseStack,
            BuddyKind buddy,
            BuddyHeadwear headwear,
            BuddyAnimationPose animation
    ) {
        Attachment anchor = headwearAnchor(buddy, headwear);
        applyPartTransform(poseStack, buddy, BuddyPartGroup.HEAD, animation);
        poseStack.translate(anchor.x(), anchor.y(), anchor.z());
        poseStack.mulPose(Axis.ZP.rotationDegrees(anchor.zRot() + (headwear == BuddyHeadwear.CAP ? animation.itemSway() * 0.45F : 0.0F)));
        poseStack.mulPose(Axis.XP.rotationDegrees(anchor.xRot()));
        poseStack.mulPose(Axis.YP.rotationDegrees(anchor.yRot()));
        poseStack.scale(anchor.scale(), anchor.scale(), anchor.scale() * anchor.zScale());
    }

    /**
     * Builds an idle pose with zero walk inputs, so the headwear tracks only the age-driven head
     * motion.
     */
    public static void applyHeadwearTransform(PoseStack poseStack, BuddyKind buddy, BuddyHeadwear headwear, float ageTicks) {
        applyHeadwearTransform(poseStack, buddy, headwear, BuddyAnimationPose.create(buddy, ageTicks, 0.0F, 0.0F, 0.0F));
    }

    /**
     * Attaches to the part chosen by heldItemGroup, then rotates Y, X, Z. itemSway is added to
     * both the Y and Z angles, and the X angle also takes itemWalkPitch.
     */
    public static void applyHeldItemTransform(
            PoseStack poseStack,
            BuddyKind buddy,
            BuddyHeldItem heldItem,
            BuddyAnimationPose animation
    ) {
        Attachment anchor = heldItemAnchor(buddy, heldItem);
        applyPartTransform(poseStack, buddy, heldItemGroup(buddy), animation);
        poseStack.translate(anchor.x(), anchor.y(), anchor.z());
        poseStack.mulPose(Axis.YP.rotationDegrees(anchor.yRot() + animation.itemSway()));
        poseStack.mulPose(Axis.XP.rotationDegrees(anchor.xRot() + itemWalkPitch(buddy, animation)));
        poseStack.mulPose(Axis.ZP.rotationDegrees(anchor.zRot() + animation.itemSway()));
        poseStack.scale(anchor.scale(), anchor.scale(), anchor.scale() * anchor.zScale());
    }

    /**
     * Idle overload: the pose has zero walk inputs.
     */
    public static void applyHeldItemTransform(PoseStack poseStack, BuddyKind buddy, BuddyHeldItem heldItem, float ageTicks) {
        applyHeldItemTransform(poseStack, buddy, heldItem, BuddyAnimationPose.create(buddy, ageTicks, 0.0F, 0.0F, 0.0F));
    }

    /**
     * Takes the item's extra pitch from the motion of the part it hangs on, with the same branches
     * as heldItemGroup. For a kind that is neither cat nor golem, a walkSwing of 20 and a
     * rightWingRoll of 10 give 20 × 0.1 + 10 × 0.08 = 2.8 degrees.
     */
    private static float itemWalkPitch(BuddyKind buddy, BuddyAnimationPose animation) {
        if (isCat(buddy)) {
            return animation.headPitch() * 0.2F;
        }
        if (buddy.isGolem()) {
            return animation.rightArmPitch() * 0.18F;
        }
        return animation.walkSwing() * 0.1F + animation.rightWingRoll() * 0.08F;
    }

    /**
     * Must stay in step with itemWalkPitch so the pitch source matches the part that carries the
     * item.
     */
    private static BuddyPartGroup heldItemGroup(BuddyKind buddy) {
        if (isCat(buddy)) {
            return BuddyPartGroup.HEAD;
        }
        if (buddy.isGolem()) {
            return BuddyPartGroup.RIGHT_ARM;
        }
        return BuddyPartGroup.RIGHT_WING;
    }

    /**
     * Returns pivots per kind and group. The final switch serves every kind not caught by the
     * earlier checks. Any group a switch does not list gets a zero origin and therefore pivots at
     * the model origin.
     */
    private static Vector3f partOrigin(BuddyKind buddy, BuddyPartGroup group) {
        if (buddy == BuddyKind.CAT) {
            return switch (group) {
                case HEAD -> origin(0.0F, 0.44F, -0.34F);
                case LEFT_FRONT_LEG -> origin(-0.08F, 0.25F, -0.20F);
                case RIGHT_FRONT_LEG -> origin(0.08F, 0.25F, -0.20F);
                case LEFT_BACK_LEG -> origin(-0.08F, 0.25F, 0.20F);
                case RIGHT_BACK_LEG -> origin(0.08F, 0.25F, 0.20F);
                case TAIL -> origin(0.0F, 0.42F, 0.25F);
                default -> origin(0.0F, 0.0F, 0.0F);
            };
        }
        if (buddy == BuddyKind.BABY_CAT) {
            return switch (group) {
                case HEAD -> origin(0.0F, 0.19F, -0.22F);
                case LEFT_FRONT_LEG -> origin(-0.06F, 0.13F, -0.09F);
                case RIGHT_FRONT_LEG -> origin(0.06F, 0.13F, -0.09F);
                case LEFT_BACK_LEG -> origin(-0.06F, 0.13F, 0.09F);
                case RIGHT_BACK_LEG -> origin(0.06F, 0.13F, 0.09F);
                case TAIL -> origin(0.0F, 0.20F, 0.13F);
                default -> origin(0.0F, 0.0F, 0.0F);
            };
        }
        // Each golem kind delegates to golemPartOrigin.
        if (buddy.isGolem()) {
            return golemPartOrigin(buddy, group);
        }
        if (buddy == BuddyKind.SMALL_DUCK) {
            return switch (group) {
                case HEAD -> origin(0.0F, 0.26F, -0.03F);
                case LEFT_LEG -> origin(-0.09F, 0.13F, -0.03F);
                case RIGHT_LEG -> origin(0.09F, 0.13F, -0.03F);
                case LEFT_WING -> origin(-0.24F, 0.30F, -0.03F);
                case RIGHT_WING -> origin(0.24F, 0.30F, -0.03F);
                case TAIL -> origin(0.0F, 0.30F, 0.20F);
                default -> origin(0.0F, 0.0F, 0.0F);
            };
        }
        return switch (group) {
            case HEAD -> origin(0.0F, 0.56F, -0.18F);
            case LEFT_LEG -> origin(-0.09F, 0.19F, -0.03F);
            case RIGHT_LEG -> origin(0.09F, 0.19F, -0.03F);
            case LEFT_WING -> origin(-0.31F, 0.43F, -0.03F);
            case RIGHT_WING -> origin(0.31F, 0.43F, -0.03F);
            case TAIL -> origin(0.0F, 0.44F, 0.25F);
            default -> origin(0.0F, 0.0F, 0.0F);
        };
    }

    /**
     * CRYSTAL has a pivot only for GIANT_GOLEM. The arm and leg x signs here are negated for
     * GIANT_GOLEM, and the held-item anchor x follows the same side: negative for BABY_GOLEM and
     * COMPLEX_GOLEM, positive 1.24 for GIANT_GOLEM.
     */
    private static Vector3f golemPartOrigin(BuddyKind buddy, BuddyPartGroup group) {
        return switch (buddy) {
            case BABY_GOLEM -> switch (group) {
                case HEAD -> origin(0.0F, 0.34F, -0.16F);
                case LEFT_ARM -> origin(0.22F, 0.33F, 0.0F);
                case RIGHT_ARM -> origin(-0.22F, 0.33F, 0.0F);
                case LEFT_LEG -> origin(0.10F, 0.08F, 0.0F);
                case RIGHT_LEG -> origin(-0.10F, 0.08F, 0.0F);
                default -> origin(0.0F, 0.0F, 0.0F);
            };
            case COMPLEX_GOLEM -> switch (group) {
                case HEAD -> origin(0.0F, 0.76F, -0.22F);
                case LEFT_ARM -> origin(0.48F, 0.78F, 0.0F);
                case RIGHT_ARM -> origin(-0.48F, 0.78F, 0.0F);
                case LEFT_LEG -> origin(0.18F, 0.23F, 0.0F);
                case RIGHT_LEG -> origin(-0.18F, 0.23F, 0.0F);
                default -> origin(0.0F, 0.0F, 0.0F);
            };
            case GIANT_GOLEM -> switch (group) {
                case HEAD -> origin(0.0F, 2.34F, -0.30F);
                case LEFT_ARM -> origin(-0.78F, 2.55F, 0.0F);
                case RIGHT_ARM -> origin(0.78F, 2.55F, 0.0F);
                case LEFT_LEG -> origin(-0.24F, 0.9F, 0.0F);
                case RIGHT_LEG -> origin(0.24F, 0.9F, 0.0F);
                case CRYSTAL -> origin(0.0F, 1.80F, 0.25F);
                default -> origin(0.0F, 0.0F, 0.0F);
            };
            // A kind reaching here without golem data pivots every part at the model origin.
            default -> origin(0.0F, 0.0F, 0.0F);
        };
    }

    /**
     * Returns a new vector on every call, so callers share no mutable instance.
     */
    private static Vector3f origin(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }

    /**
     * The arguments are x, base y, z, crown scale, cap scale, hat scale and cap depth scale. The
     * switch is exhaustive over BuddyKind.
     */
    private static Attachment headwearAnchor(BuddyKind buddy, BuddyHeadwear headwear) {
        return switch (buddy) {
            case CAT -> headwearProfile(headwear, 0.0F, 0.61F, -0.34F, 0.54F, 0.50F, 0.44F, 1.03F);
            case BABY_CAT -> headwearProfile(headwear, 0.0F, 0.36F, -0.26F, 0.44F, 0.40F, 0.34F, 1.03F);
            case SMALL_DUCK -> headwearProfile(headwear, 0.0F, 0.56F, -0.08F, 0.70F, 0.65F, 0.60F, 1.02F);
            case BABY_GOLEM -> headwearProfile(headwear, 0.0F, 0.62F, -0.03F, 0.70F, 0.64F, 0.56F, 1.00F);
            case COMPLEX_GOLEM -> headwearProfile(headwear, 0.0F, 0.99F, -0.12F, 0.64F, 0.58F, 0.52F, 1.00F);
            case GIANT_GOLEM -> headwearProfile(headwear, 0.0F, 2.80F, -0.10F, 1.28F, 1.16F, 0.96F, 1.00F);
            case DUCK, NONE -> headwearProfile(headwear, 0.0F, 0.93F, -0.18F, 0.78F, 0.72F, 0.68F, 1.02F);
        };
    }

    /**
     * Turns per-kind numbers into an anchor for one headwear type. NONE is placed and scaled like
     * HAT. For CAT with CAP: y = 0.61 − 0.50 × 0.25 − 0.015 = 0.47, z = −0.35, scale 0.50, zScale
     * 1.03.
     */
    private static Attachment headwearProfile(
            BuddyHeadwear headwear,
            float x,
            float baseY,
            float z,
            float crownScale,
            float capScale,
            float hatScale,
            float capZScale
    ) {
        float y = switch (headwear) {
            case NONE -> baseY - 0.015F;
            case CROWN -> baseY + 0.005F;
            // A cap sinks by a quarter of its own scale, so larger caps sit lower on the head.
            case CAP -> baseY - capScale * 0.25F - 0.015F;
            case HAT -> baseY - 0.015F;
        };
        float scale = switch (headwear) {
            case NONE -> hatScale;
            case CROWN -> crownScale;
            case CAP -> capScale;
            case HAT -> hatScale;
        };
        float zOffset = switch (headwear) {
            case NONE -> z;
            case CROWN -> z + 0.01F;
            case CAP -> z - 0.01F;
            case HAT -> z;
        };
        // Only CAP gets a depth stretch; the others keep 1.
        float zScale = headwear == BuddyHeadwear.CAP ? capZScale : 1.0F;
        // The rotation slots are all zero, so headwear orientation comes only from the head
        // transform and the CAP sway.
        return new Attachment(x, y, zOffset, scale, 0.0F, 0.0F, 0.0F, zScale);
    }

    /**
     * The arguments are x, y, z, sword scale, trident scale and the Y, X, Z angles in degrees.
     * BABY_GOLEM and COMPLEX_GOLEM use negative x and positive Y and Z angles, the mirror of the
     * other kinds.
     */
    private static Attachment heldItemAnchor(BuddyKind buddy, BuddyHeldItem heldItem) {
        return switch (buddy) {
            case CAT -> itemProfile(heldItem, 0.31F, 0.15F, -0.34F, 0.36F, 0.26F, -28.0F, -10.0F, -34.0F);
            case BABY_CAT -> itemProfile(heldItem, 0.31F, 0.13F, -0.36F, 0.31F, 0.22F, -28.0F, -10.0F, -36.0F);
            case SMALL_DUCK -> itemProfile(heldItem, 0.34F, 0.10F, -0.30F, 0.46F, 0.33F, -18.0F, -12.0F, -24.0F);
            case BABY_GOLEM -> itemProfile(heldItem, -0.30F, 0.08F, -0.24F, 0.44F, 0.31F, 18.0F, -8.0F, 30.0F);
            case COMPLEX_GOLEM -> itemProfile(heldItem, -0.56F, 0.16F, -0.25F, 0.41F, 0.30F, 18.0F, -8.0F, 30.0F);
            case GIANT_GOLEM -> itemProfile(heldItem, 1.24F, 0.82F, -0.62F, 1.24F, 0.90F, -18.0F, -8.0F, -28.0F);
            case DUCK, NONE -> itemProfile(heldItem, 0.32F, 0.08F, -0.27F, 0.50F, 0.36F, -18.0F, -8.0F, -24.0F);
        };
    }

    private static Attachment itemProfile(
            BuddyHeldItem heldItem,
            float x,
            float y,
            float z,
            float swordScale,
            float tridentScale,
            float yRot,
            float xRot,
            float zRot
    ) {
        // Any value other than SWORD takes the trident scale, and only TRIDENT is raised by 0.02.
        // For CAT with TRIDENT this gives scale 0.26 and y 0.17.
        float scale = heldItem == BuddyHeldItem.SWORD ? swordScale : tridentScale;
        float yOffset = heldItem == BuddyHeldItem.TRIDENT ? y + 0.02F : y;
        return new Attachment(x, yOffset, z, scale, yRot, xRot, zRot, 1.0F);
    }

    /**
     * The angles are in degrees, since they feed rotationDegrees. zScale multiplies only the z
     * scale, on top of the uniform scale.
     */
    private record Attachment(float x, float y, float z, float scale, float yRot, float xRot, float zRot, float zScale) {
    }
}
