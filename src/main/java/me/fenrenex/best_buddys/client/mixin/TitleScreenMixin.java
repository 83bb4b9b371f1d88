/*
 * Adds a "Best Buddys" button to the title menu after its init and places it under the preview
 * panel from MenuPreviewScreenMixin. Clicking it opens the options screen with the title screen as
 * its parent.
 */
package me.fenrenex.best_buddys.client.mixin;

import me.fenrenex.best_buddys.client.screen.BestBuddysOptionsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {
    protected TitleScreenMixin() {
        super(Component.empty());
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void bestBuddys$addMenuButton(CallbackInfo callbackInfo) {
        int buttonWidth = 104;
        // This must stay identical to the centre formula in MenuPreviewScreenMixin.
        int previewCenterX = Math.max(76, width / 2 - 318);
        int panelTop = previewTop();
        int buttonX = previewCenterX - buttonWidth / 2;
        // The button sits 6px below the frame's bottom at panelTop+96, clamped so it stays 6px
        // clear of the screen bottom.
        int buttonY = Math.min(height - 26, panelTop + 102);
        addRenderableWidget(
            Button.builder(Component.literal("Best Buddys"), button -> Minecraft.getInstance().setScreen(new BestBuddysOptionsScreen(this)))
                .bounds(buttonX, buttonY, buttonWidth, 20)
                .build()
        );
    }

    /**
     * This must equal the TitleScreen branch in MenuPreviewScreenMixin. For example, height 300
     * gives min(160, max(70, 76)) = 76.
     */
    private int previewTop() {
        return Math.min(height - 140, Math.max(70, height / 2 - 74));
    }
}
