package net.minecraft.nbt;

/** Stand-in for Minecraft's StringTag (type 8). */
public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    /**
     * Always returns a new tag; Minecraft returns one shared tag for an empty string.
     */
    public static StringTag m_129297_(String data) { return new StringTag(data); }

    public String getAsString() { return data; }

    @Override
    public byte getId() { return 8; }
}
