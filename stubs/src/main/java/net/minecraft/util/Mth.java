// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * This stub uses exact Math.sin, whereas Minecraft's Mth.sin reads a precomputed lookup table,
     * so its results differ slightly.
     */
    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The difference brought into -180..180 degrees.
     */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    public static float approachDegrees(float current, float target, float maxStep) {
        return current + clamp(wrapDegrees(target - current), -maxStep, maxStep);
    }

    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }
}
