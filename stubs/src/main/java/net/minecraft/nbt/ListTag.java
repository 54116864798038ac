package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ListTag (type 9): tags of one type. */
public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /**
     * Takes any type here; Minecraft throws on a mismatched tag.
     */
    public boolean add(Tag tag) { return list.add(tag); }

    public Tag get(int index) { return list.get(index); }

    public int size() { return list.size(); }

    /** The string at the index, or "" when it holds none. */
    public String m_128778_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.getAsString() : "";
    }

    /** The type of the elements, 0 when empty. */
    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override
    public byte getId() { return 9; }
}
