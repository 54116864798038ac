package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for Minecraft's PoseStack: a stack of scale and translation. */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new float[] {1, 1, 1, 0, 0, 0}); }

    public void m_85836_() { stack.push(stack.peek().clone()); }

    public void pushPose() { m_85836_(); }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack is empty");
        stack.pop();
    }

    public void popPose() { m_85849_(); }

    public void m_85841_(float x, float y, float z) {
        float[] pose = stack.peek();
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
    }

    public void m_252880_(float x, float y, float z) {
        float[] pose = stack.peek();
        pose[3] += x * pose[0];
        pose[4] += y * pose[1];
        pose[5] += z * pose[2];
    }

    /** The scale and translation in force: sx, sy, sz, tx, ty, tz. */
    public float[] last() { return stack.peek().clone(); }
}
