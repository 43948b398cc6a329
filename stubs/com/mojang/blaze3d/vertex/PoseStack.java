// Stand-in for Minecraft 1.20.1: a stack of pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { Pose p = stack.getLast(); stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }

    public void m_85849_() { stack.removeLast(); }

    public void m_85837_(double x, double y, double z) { stack.getLast().pose.translate((float) x, (float) y, (float) z); }

    public void m_85841_(float x, float y, float z) {
        Pose p = stack.getLast();
        p.pose.scale(x, y, z);
        // A zero factor leaves the normal matrix as it was; Minecraft's PoseStack divides by the
        // factor regardless.
        if (x != 0 && y != 0 && z != 0) { float k = (float) Math.cbrt(Math.abs(x * y * z)); p.normal.scale(k / x, k / y, k / z); }
    }

    public void m_252781_(Quaternionf q) { Pose p = stack.getLast(); p.pose.rotate(q); p.normal.rotate(q); }

    public Pose m_85850_() { return stack.getLast(); }

    public record Pose(Matrix4f pose, Matrix3f normal) {
        public Matrix4f m_252922_() { return pose; }

        public Matrix3f m_252943_() { return normal; }
    }
}
