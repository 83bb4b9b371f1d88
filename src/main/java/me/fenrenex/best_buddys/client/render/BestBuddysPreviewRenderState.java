/*
 * Holds immutable snapshots of what one preview needs, handed to the GUI picture-in-picture
 * pipeline: settings, animation time, rotation, corners, scale and scissor area. There are sixteen
 * record types with identical fields, so each slot number has its own class. A
 * BestBuddysPreviewRenderer is built for one class and reports it as its state class, so each slot
 * can be served by a separate renderer instance. create() folds any int into 0 to 15 and builds
 * the matching record. renderStateClasses() lists the same classes in slot order.
 */
package me.fenrenex.best_buddys.client.render;

import java.util.List;

import me.fenrenex.best_buddys.buddy.BuddySettings;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public interface BestBuddysPreviewRenderState extends PictureInPictureRenderState {
    /**
     * This is the slot the title and pause menu preview uses.
     */
    int MENU_SLOT = 15;
    /**
     * Together with MENU_SLOT, this is one of only two slots drawn without walking.
     */
    int FOCUSED_SLOT = 14;

    BuddySettings settings();

    /**
     * This is the animation clock in ticks; the renderer feeds it, and a 0.82-scaled copy, to the
     * model.
     */
    float ageTicks();

    /**
     * This is the yaw in degrees that the renderer applies after its fixed tilts.
     */
    float rotation();

    /**
     * This is true only for Slot14 and Slot15. The renderer then passes a walk amount of 0 instead
     * of 0.36.
     */
    default boolean ambientIdle() {
        return this instanceof Slot14 || this instanceof Slot15;
    }

    /**
     * Mixes the buddy's enum ordinal with the top-left corner, so different buddies or positions
     * animate out of phase. For example, ordinal 2 at (10, 20) gives 0.74+0.13+0.38 = 1.25.
     */
    default float animationSeed() {
        return settings().buddy().ordinal() * 0.37F + x0() * 0.013F + y0() * 0.019F;
    }

    @Override
    default ScreenRectangle bounds() {
        // Builds the screen rectangle from the corners and scissor area using the pipeline's
        // shared helper.
        return PictureInPictureRenderState.getBounds(x0(), y0(), x1(), y1(), scissorArea());
    }

    static BestBuddysPreviewRenderState create(
        int slot,
        BuddySettings settings,
        float ageTicks,
        float rotation,
        int x0,
        int y0,
        int x1,
        int y1,
        float scale,
        ScreenRectangle scissorArea
    ) {
        // floorMod wraps every int into 0 to 15, so -1 becomes Slot15 and 17 becomes Slot1 instead
        // of failing. After wrapping, the default branch is reached only by 15.
        return switch (Math.floorMod(slot, 16)) {
            case 0 -> new Slot0(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 1 -> new Slot1(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 2 -> new Slot2(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 3 -> new Slot3(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 4 -> new Slot4(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 5 -> new Slot5(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 6 -> new Slot6(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 7 -> new Slot7(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 8 -> new Slot8(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 9 -> new Slot9(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 10 -> new Slot10(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 11 -> new Slot11(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 12 -> new Slot12(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 13 -> new Slot13(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            case 14 -> new Slot14(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
            default -> new Slot15(settings, ageTicks, rotation, x0, y0, x1, y1, scale, scissorArea);
        };
    }

    /**
     * The list index equals the slot number create() uses, and List.of makes the list immutable.
     */
    static List<Class<? extends BestBuddysPreviewRenderState>> renderStateClasses() {
        return List.of(
            Slot0.class,
            Slot1.class,
            Slot2.class,
            Slot3.class,
            Slot4.class,
            Slot5.class,
            Slot6.class,
            Slot7.class,
            Slot8.class,
            Slot9.class,
            Slot10.class,
            Slot11.class,
            Slot12.class,
            Slot13.class,
            Slot14.class,
            Slot15.class
        );
    }

    /**
     * The Slot records differ only in type. That identity is what lets each slot pair with its own
     * renderer and what ambientIdle() tests.
     */
    record Slot0(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot1(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot2(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot3(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot4(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot5(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot6(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot7(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot8(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot9(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot10(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot11(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot12(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    record Slot13(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    /**
     * This is one of the two records ambientIdle() recognises.
     */
    record Slot14(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }

    /**
     * This is the record create() returns for MENU_SLOT.
     */
    record Slot15(BuddySettings settings, float ageTicks, float rotation, int x0, int y0, int x1, int y1, float scale, ScreenRectangle scissorArea) implements BestBuddysPreviewRenderState {
    }
}
