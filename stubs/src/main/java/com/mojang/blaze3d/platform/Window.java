package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's Window: the GUI-scaled size of a 1280x720 window at scale 3. */
public class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_85445_() { return width; }

    public int m_85446_() { return height; }

    public int getGuiScaledWidth() { return m_85445_(); }

    public int getGuiScaledHeight() { return m_85446_(); }
}
