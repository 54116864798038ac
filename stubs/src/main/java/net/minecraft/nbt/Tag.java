package net.minecraft.nbt;

/** Stand-in for Minecraft's Tag: a value of NBT data with its type id. */
public interface Tag {
    byte getId();
}
