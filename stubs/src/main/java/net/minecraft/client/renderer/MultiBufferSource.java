// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** Stand-in only: buffers that take vertices and keep none. */
    MultiBufferSource NONE = type -> new VertexConsumer() {};

    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);
}
