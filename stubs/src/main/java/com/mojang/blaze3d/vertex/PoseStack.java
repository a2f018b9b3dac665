// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.PoseStack: only what the mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms: each entry holds a position matrix and the matching normal matrix. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose */
    public void m_85836_() {
        Pose top = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** popPose */
    public void m_85849_() {
        poses.removeLast();
    }

    /** last */
    public Pose m_85850_() {
        return poses.getLast();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /** translate (double form) */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** scale: normals get the inverse scale, renormalised so a uniform scale leaves them alone. */
    public void m_85841_(float x, float y, float z) {
        Pose top = poses.getLast();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0f) top.normal.scale(-1.0f);
            return;
        }
        float ix = 1.0f / x, iy = 1.0f / y, iz = 1.0f / z;
        float k = 1.0f / (float) Math.cbrt(ix * iy * iz);
        top.normal.scale(k * ix, k * iy, k * iz);
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        Pose top = poses.getLast();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }

        public Matrix3f m_252943_() { return normal; }
    }
}
