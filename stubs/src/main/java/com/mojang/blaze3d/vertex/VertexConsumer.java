// Stand-in for Minecraft 1.20.1 (blaze3d): a plain replacement written for this project, not Minecraft 1.20.1 (blaze3d)'s code.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Receives vertices one element at a time; m_5752_ ends a vertex. */
public interface VertexConsumer {
    /** vertex(matrix, x, y, z): position transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** color(packed ARGB) */
    VertexConsumer m_193479_(int argb);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords(packed) */
    VertexConsumer m_86008_(int overlay);

    /** uv2(packed light) */
    VertexConsumer m_85969_(int light);

    /** normal(matrix, x, y, z): normal transformed by the matrix. */
    VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z);

    /** endVertex */
    void m_5752_();
}
