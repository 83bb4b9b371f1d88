// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Keeps each vertex's position, transformed through its pose, grouped by texture. endBatch moves
     * the open batch to ended, where the host and tests read it back.
     */
    class BufferSource implements MultiBufferSource {
        public final Map<Identifier, List<Vector3f>> pending = new LinkedHashMap<>();
        public final Map<Identifier, List<Vector3f>> ended = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vector3f> vertices = pending.computeIfAbsent(type.texture(), ignored -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    vertices.add(pose.pose().transformPosition(new Vector3f(x, y, z)));
                    return this;
                }

                // Colour, UV, overlay, light and normal are dropped here, unlike Minecraft, which
                // writes them into each vertex; only positions reach pending.
                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer setOverlay(int overlay) {
                    return this;
                }

                @Override
                public VertexConsumer setLight(int light) {
                    return this;
                }

                @Override
                public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
                    return this;
                }
            };
        }

        /**
         * In Minecraft endBatch draws the batches; here they only collect in ended until a caller
         * clears it.
         */
        public void endBatch() {
            pending.forEach((texture, vertices) -> ended.computeIfAbsent(texture, ignored -> new ArrayList<>()).addAll(vertices));
            pending.clear();
        }

        public int endedVertexCount() {
            return ended.values().stream().mapToInt(List::size).sum();
        }
    }
}
