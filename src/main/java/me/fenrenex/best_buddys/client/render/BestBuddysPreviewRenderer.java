/*
 * Draws one buddy model into a picture-in-picture texture for the single state class given at
 * construction. It never reports a texture as ready to blit, so the model is redrawn for each
 * state with its current time and rotation. Before drawing, it sets UI entity lighting and applies
 * fixed tilts and the state's yaw. A disabled buddy leaves the texture empty.
 */
package me.fenrenex.best_buddys.client.render;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

public class BestBuddysPreviewRenderer<T extends BestBuddysPreviewRenderState> extends PictureInPictureRenderer<T> {
    /**
     * The pipeline matches render states to this renderer by this class.
     */
    private final Class<T> renderStateClass;

    public BestBuddysPreviewRenderer(Class<T> renderStateClass, MultiBufferSource.BufferSource bufferSource) {
        super(bufferSource);
        this.renderStateClass = renderStateClass;
    }

    @Override
    public Class<T> getRenderStateClass() {
        return renderStateClass;
    }

    @Override
    protected boolean textureIsReadyToBlit(T state) {
        // A constant false means earlier output is never reused, which matters because ageTicks
        // and rotation change every frame.
        return false;
    }

    @Override
    protected void renderToTexture(T state, PoseStack poseStack) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gameRenderer.getLighting().setupFor(Lighting.Entry.ENTITY_IN_UI);
        // The order of the rotations matters. The model is first flipped 180 degrees about X, then
        // tilted 22 degrees, then turned by the state's yaw about the already-tilted axis.
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
        poseStack.mulPose(Axis.XP.rotationDegrees(-22.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(state.rotation()));

        // When disabled, nothing is drawn, so only the panel and its "Nothing" label show.
        if (state.settings().enabled()) {
            // The push and pop keep the per-buddy vertical offset from leaking into later drawing
            // on this pose stack.
            poseStack.pushPose();
            poseStack.translate(0.0F, BuddyRenderProfile.previewYOffset(state.settings().buddy()), 0.0F);
            // Idle slots 14 and 15 stand still while other slots walk at 0.36. The call below also
            // receives the age scaled by 0.82 and the state's seed.
            float walkAmount = state.ambientIdle() ? 0.0F : 0.36F;
            // Full-bright light, so the model ignores world lighting.
            BestBuddysModelRenderer.renderBuddy(poseStack, bufferSource, state.settings(), BestBuddysModelRenderer.FULL_BRIGHT, 255, state.ageTicks(), walkAmount, state.ageTicks() * 0.82F, state.animationSeed());
            poseStack.popPose();
        }
    }

    @Override
    protected String getTextureLabel() {
        // This names the offscreen texture this renderer draws into.
        return "best buddys preview";
    }
}
