package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting: the formats the mod applies. */
public enum ChatFormatting {
    DARK_RED('4'), ITALIC('o');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
