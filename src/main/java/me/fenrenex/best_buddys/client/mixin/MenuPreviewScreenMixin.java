/*
 * Draws a buddy preview panel at the left of the title and pause menus, after each screen has
 * extracted its own render state. It reads the current client settings and paints two translucent
 * rectangles and a name label. It then queues a picture-in-picture state, and the renderer
 * registered for that state draws the swaying model. The panel position must match the previewTop
 * and centre formulas in PauseScreenMixin and TitleScreenMixin, because their buttons sit under
 * this panel.
 */
package me.fenrenex.best_buddys.client.mixin;

import me.fenrenex.best_buddys.buddy.BuddySettings;
import me.fenrenex.best_buddys.client.config.BestBuddysClientConfig;
import me.fenrenex.best_buddys.client.render.BestBuddysPreviewRenderState;
import me.fenrenex.best_buddys.client.render.BuddyRenderProfile;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({TitleScreen.class, PauseScreen.class})
public abstract class MenuPreviewScreenMixin extends Screen {
    // Mixin classes are never instantiated. This constructor exists only so the class can extend
    // Screen, which lets the inherited fields width, height and font resolve.
    protected MenuPreviewScreenMixin() {
        super(Component.empty());
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void bestBuddys$extractMenuPreview(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
        // The mixin class itself is unrelated to the target screens, so check through Object
        Object screen = this;
        if (!(screen instanceof TitleScreen) && !(screen instanceof PauseScreen)) {
            return;
        }

        int spriteSize = 72;
        // Places the centre 318px left of the screen middle, but never nearer than 76px to the
        // left edge, so the 48px half-width frame stays on screen. For example, width 854 gives
        // 427-318=109, while width 640 gives 2, which is raised to 76.
        int previewCenterX = Math.max(76, width / 2 - 318);
        // On the pause menu the panel top is 36, pulled up only when the height is under 162. On
        // the title menu it is centred, at least 70, and no lower than height-140. For example,
        // height 480 gives min(340, max(70, 166)) = 166.
        int previewTop = screen instanceof PauseScreen ? Math.min(height - 126, 36) : Math.min(height - 140, Math.max(70, height / 2 - 74));
        BuddySettings settings = BestBuddysClientConfig.settings();
        // When the buddy is disabled, the label reads "Nothing" and no model is drawn.
        String buddyLabel = settings.enabled() ? settings.buddy().displayName() : "Nothing";

        // The outer frame is 96px wide and runs from 6px above the sprite to 24px below it. The
        // second fill insets a darker layer by 2px on every side.
        graphics.fill(previewCenterX - 48, previewTop - 6, previewCenterX + 48, previewTop + spriteSize + 24, 0x77000000);
        graphics.fill(previewCenterX - 46, previewTop - 4, previewCenterX + 46, previewTop + spriteSize + 22, 0x55080A0D);
        graphics.centeredText(font, Component.literal(buddyLabel), previewCenterX, previewTop + spriteSize, 0xFFFFFFFF);

        // Converts wall time into ticks at 50ms each. The modulo wraps every 200 seconds, so
        // values stay in 0 to 4000 and keep float precision. For example, 12345ms gives 246.9.
        float ageTicks = (System.currentTimeMillis() % 200_000L) / 50.0f;
        // Sways the yaw by up to 8 degrees either side of 205 degrees. One sway cycle is 2π/0.035
        // ≈ 180 ticks, or about 9 seconds.
        float rotation = 205.0F + (float) Math.sin(ageTicks * 0.035F) * 8.0F;
        int spriteLeft = previewCenterX - spriteSize / 2;
        int spriteTop = previewTop - 2;
        // The scale comes from the buddy's profile, with a fixed 44 used when disabled.
        float scale = settings.enabled() ? BuddyRenderProfile.menuPreviewScale(settings.buddy()) : 44.0F;
        ScreenRectangle bounds = new ScreenRectangle(spriteLeft, spriteTop, spriteSize, spriteSize);
        // MENU_SLOT maps to Slot15, which ambientIdle() treats as idle, so the model stands still
        // instead of walking.
        graphics.guiRenderState.addPicturesInPictureState(BestBuddysPreviewRenderState.create(
            BestBuddysPreviewRenderState.MENU_SLOT,
            settings,
            ageTicks,
            rotation,
            spriteLeft,
            spriteTop,
            spriteLeft + spriteSize,
            spriteTop + spriteSize,
            scale,
            bounds
        ));
    }
}
