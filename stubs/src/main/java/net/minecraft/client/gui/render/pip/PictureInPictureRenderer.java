// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.gui.render.pip;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

import org.joml.Vector3f;

/**
 * Draws the plain way: the pose stack starts at the bottom centre of the state's area, scaled by its
 * scale (the mod lifts each kind from there by its preview offset), and the quads renderToTexture
 * produces are painted flat, one colour a texture, clipped to the bounds.
 */
public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {
    protected final MultiBufferSource.BufferSource bufferSource;

    protected PictureInPictureRenderer(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public abstract Class<T> getRenderStateClass();

    protected abstract boolean textureIsReadyToBlit(T state);

    protected abstract void renderToTexture(T state, PoseStack poseStack);

    protected abstract String getTextureLabel();

    public final void paint(PictureInPictureRenderState state, BufferedImage image) {
        T typedState = getRenderStateClass().cast(state);
        ScreenRectangle bounds = typedState.bounds();
        if (bounds == null) {
            return;
        }
        PoseStack poseStack = new PoseStack();
        poseStack.translate((typedState.x0() + typedState.x1()) / 2.0F, typedState.y1(), 0.0F);
        poseStack.scale(typedState.scale(), typedState.scale(), typedState.scale());
        renderToTexture(typedState, poseStack);
        bufferSource.endBatch();
        Graphics2D graphics = image.createGraphics();
        graphics.clipRect(bounds.x(), bounds.y(), bounds.width(), bounds.height());
        bufferSource.ended.forEach((texture, vertices) -> {
            graphics.setColor(Color.getHSBColor(Math.floorMod(texture.hashCode(), 360) / 360.0F, 0.55F, 0.95F));
            for (int index = 0; index + 3 < vertices.size(); index += 4) {
                Polygon quad = new Polygon();
                for (Vector3f vertex : List.of(vertices.get(index), vertices.get(index + 1), vertices.get(index + 2), vertices.get(index + 3))) {
                    quad.addPoint(Math.round(vertex.x), Math.round(vertex.y));
                }
                graphics.fillPolygon(quad);
            }
        });
        bufferSource.ended.clear();
    }
}
