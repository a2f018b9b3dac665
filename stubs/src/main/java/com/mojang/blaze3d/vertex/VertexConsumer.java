// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexConsumer: only what the mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** No renderer: a consumer takes vertex data and keeps none; each builder step returns itself. */
public interface VertexConsumer {
    /** vertex */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }

    /** color (0-255) */
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    /** color (0-1) */
    default VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    /** uv */
    default VertexConsumer m_7421_(float u, float v) { return this; }

    /** overlayCoords */
    default VertexConsumer m_86008_(int overlay) { return this; }

    /** uv2 (packed light) */
    default VertexConsumer m_85969_(int light) { return this; }

    /** normal */
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }

    /** endVertex */
    default void m_5752_() {}
}
