package net.minecraft.network.chat;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's Style: the formats of a text. */
public class Style {
    public static final Style f_131099_ = new Style(Set.of(), false);

    private final Set<ChatFormatting> formats;
    private final boolean bold;

    private Style(Set<ChatFormatting> formats, boolean bold) {
        this.formats = formats;
        this.bold = bold;
    }

    public Style m_131136_(Boolean bold) { return new Style(formats, bold); }

    /**
     * Colors accumulate here; Minecraft's applyFormat replaces any earlier color.
     */
    public Style applyFormat(ChatFormatting format) {
        Set<ChatFormatting> next = new LinkedHashSet<>(formats);
        next.add(format);
        return new Style(next, bold);
    }
}
