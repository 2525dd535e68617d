// Stand-in for Minecraft 1.20.1 (blaze3d): a plain replacement written for this project, not Minecraft 1.20.1 (blaze3d)'s code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                         float normalX, float normalY, float normalZ) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private final Vector3f position = new Vector3f();
    private final Vector3f normal = new Vector3f();
    private int color = -1;
    private float u;
    private float v;
    private int overlay;
    private int light;

    /**
     * The capacity is ignored and vertices are kept as records, whereas Minecraft's BufferBuilder
     * allocates a native byte buffer of that size.
     */
    public BufferBuilder(int capacity) {
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        matrix.transformPosition(x, y, z, position);
        return this;
    }

    @Override
    public VertexConsumer m_193479_(int argb) {
        color = argb;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        matrix.transform(x, y, z, normal);
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(position.x, position.y, position.z, color, u, v, overlay, light, normal.x, normal.y, normal.z));
    }
}
