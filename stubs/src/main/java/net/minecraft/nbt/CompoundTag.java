package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft's CompoundTag (type 10): named values; a missing or mistyped key reads as
 * 0, false or empty.
 */
public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, which Minecraft's hash map does not, so written files list
     * keys in put order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128356_(String key, long value) { values.put(key, value); }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public void putDouble(String key, double value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    /**
     * Returns the tag just stored; Minecraft's put returns the value the key held before, or null.
     */
    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    public boolean m_128471_(String key) { return values.get(key) instanceof Number n && n.byteValue() != 0; }

    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0; }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** Whether the key holds a value of the type; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        if (value == null) return false;
        int id = typeOf(value);
        return id == type || (type == 99 && value instanceof Number);
    }

    /** The list at the key if its elements are of the type (or it is empty), else a new list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.size() == 0 || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    public Set<String> getAllKeys() { return values.keySet(); }

    Object getRaw(String key) { return values.get(key); }

    void putRaw(String key, Object value) { values.put(key, value); }

    static byte typeOf(Object value) {
        if (value instanceof Tag tag) return tag.getId();
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        return 8;
    }

    @Override
    public byte getId() { return 10; }
}
