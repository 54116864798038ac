package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Out;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's GuiGraphics: records each text, fill and texture draw with the scale in
 * force; a texture that is not on the classpath is reported the first time it is drawn.
 */
public class GuiGraphics {
    private static final Set<ResourceLocation> MISSING = new HashSet<>();

    private final PoseStack pose = new PoseStack();
    private final List<String> draws = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public PoseStack pose() { return m_280168_(); }

    public List<String> getDraws() { return draws; }

    private String at(int x, int y) {
        float[] p = pose.last();
        return String.format("at %d,%d", Math.round(x * p[0] + p[3]), Math.round(y * p[1] + p[4]));
    }

    private static String color(int color) { return String.format("#%08X", color); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        draws.add("text \"" + text + "\" " + at(x, y) + " " + color(color) + (shadow ? " shadow" : ""));
        return x + font.m_92895_(text);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        draws.add("fill " + at(x1, y1) + " to " + at(x2, y2).substring(3) + " " + color(color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        draws.add("gradient " + at(x1, y1) + " to " + at(x2, y2).substring(3) + " " + color(colorFrom) + " " + color(colorTo));
    }

    /**
     * Only the texture, place and size are recorded; u, v and the texture size are ignored, while
     * Minecraft uses them to choose the part of the texture drawn.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String file = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        if (GuiGraphics.class.getClassLoader().getResource(file) == null && MISSING.add(texture)) {
            Out.print("[missing texture] " + texture);
        }
        draws.add("texture " + texture + " " + at(x, y) + " size " + width + "x" + height);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280163_(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
