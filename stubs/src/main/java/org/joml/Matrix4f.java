// Stand-in for JOML (as used by Minecraft 1.20.1): a plain replacement written for this project, not JOML's code.
package org.joml;

public class Matrix4f {
    private final float[] m = new float[16];

    public Matrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    public Matrix4f(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public float get(int column, int row) {
        return m[row * 4 + column];
    }

    public Matrix4f translate(float x, float y, float z) {
        for (int r = 0; r < 4; r++) m[r * 4 + 3] += m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z;
        return this;
    }

    public Matrix4f scale(float x, float y, float z) {
        for (int r = 0; r < 4; r++) {
            m[r * 4] *= x;
            m[r * 4 + 1] *= y;
            m[r * 4 + 2] *= z;
        }
        return this;
    }

    private Matrix4f rotate(int a, int b, float angle, boolean aGetsPlusSinB) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        for (int r = 0; r < 4; r++) {
            float ca = m[r * 4 + a], cb = m[r * 4 + b];
            m[r * 4 + a] = aGetsPlusSinB ? c * ca + s * cb : c * ca - s * cb;
            m[r * 4 + b] = aGetsPlusSinB ? -s * ca + c * cb : s * ca + c * cb;
        }
        return this;
    }

    public Matrix4f rotateX(float angle) {
        return rotate(1, 2, angle, true);
    }

    public Matrix4f rotateY(float angle) {
        return rotate(0, 2, angle, false);
    }

    public Matrix4f rotateZ(float angle) {
        return rotate(0, 1, angle, true);
    }

    public Vector3f transformPosition(float x, float y, float z, Vector3f dest) {
        dest.x = m[0] * x + m[1] * y + m[2] * z + m[3];
        dest.y = m[4] * x + m[5] * y + m[6] * z + m[7];
        dest.z = m[8] * x + m[9] * y + m[10] * z + m[11];
        return dest;
    }
}
