package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's RenderSystem: the shader colour and blending in force. */
public class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static boolean blend;

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor.clone(); }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Empty in this stub, unlike Minecraft, which sets the standard alpha blend function.
     */
    public static void defaultBlendFunc() { }
}
