package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for Minecraft's NbtIo: writes and reads a CompoundTag in a file, each value after its type id. */
public class NbtIo {
    public static void write(CompoundTag tag, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            writeValue(out, tag);
        }
    }

    public static CompoundTag read(File file) throws IOException {
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return (CompoundTag) readValue(in, in.readByte());
        }
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        byte type = CompoundTag.typeOf(value);
        out.writeByte(type);
        switch (type) {
            case 1 -> out.writeByte((Byte) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 6 -> out.writeDouble((Double) value);
            case 8 -> out.writeUTF(value instanceof StringTag s ? s.getAsString() : (String) value);
            // Each element is written with its own type byte; Minecraft writes the element type
            // once, before the length.
            case 9 -> {
                ListTag list = (ListTag) value;
                out.writeInt(list.size());
                for (int i = 0; i < list.size(); i++) writeValue(out, list.get(i));
            }
            // A compound gets a key count here; Minecraft writes no count and closes a compound
            // with an end tag, so these files differ from Minecraft's.
            default -> {
                CompoundTag tag = (CompoundTag) value;
                out.writeInt(tag.getAllKeys().size());
                for (String key : tag.getAllKeys()) {
                    out.writeUTF(key);
                    writeValue(out, tag.getRaw(key));
                }
            }
        }
    }

    private static Object readValue(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 6: return in.readDouble();
            case 8: return in.readUTF();
            case 9: {
                ListTag list = new ListTag();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    Object element = readValue(in, in.readByte());
                    list.add(element instanceof String s ? StringTag.m_129297_(s) : (Tag) element);
                }
                return list;
            }
            default: {
                CompoundTag tag = new CompoundTag();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    String key = in.readUTF();
                    tag.putRaw(key, readValue(in, in.readByte()));
                }
                return tag;
            }
        }
    }
}
