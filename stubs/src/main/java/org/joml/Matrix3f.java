// Stand-in for JOML (as used by Minecraft 1.20.1): a plain replacement written for this project, not JOML's code.
package org.joml;

public class Matrix3f {
    private final float[] m = new float[9];

    public Matrix3f() {
        m[0] = m[4] = m[8] = 1;
    }

    public Matrix3f(Matrix3f other) {
        System.arraycopy(other.m, 0, m, 0, 9);
    }

    public Matrix3f scale(float x, float y, float z) {
        for (int r = 0; r < 3; r++) {
            m[r * 3] *= x;
            m[r * 3 + 1] *= y;
            m[r * 3 + 2] *= z;
        }
        return this;
    }

    private Matrix3f rotate(int a, int b, float angle, boolean aGetsPlusSinB) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        for (int r = 0; r < 3; r++) {
            float ca = m[r * 3 + a], cb = m[r * 3 + b];
            m[r * 3 + a] = aGetsPlusSinB ? c * ca + s * cb : c * ca - s * cb;
            m[r * 3 + b] = aGetsPlusSinB ? -s * ca + c * cb : s * ca + c * cb;
        }
        return this;
    }

    public Matrix3f rotateX(float angle) {
        return rotate(1, 2, angle, true);
    }

    public Matrix3f rotateY(float angle) {
        return rotate(0, 2, angle, false);
    }

    public Matrix3f rotateZ(float angle) {
        return rotate(0, 1, angle, true);
    }

    public Vector3f transform(float x, float y, float z, Vector3f dest) {
        dest.x = m[0] * x + m[1] * y + m[2] * z;
        dest.y = m[3] * x + m[4] * y + m[5] * z;
        dest.z = m[6] * x + m[7] * y + m[8] * z;
        return dest;
    }
}
