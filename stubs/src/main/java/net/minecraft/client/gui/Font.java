package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font: every character is 6 pixels wide. */
public class Font {
    /**
     * Every character is 6 wide here, unlike Minecraft, which measures each glyph.
     */
    public int m_92895_(String text) { return text.codePointCount(0, text.length()) * 6; }
}
