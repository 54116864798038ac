package net.minecraft.client;

/** Stand-in for Minecraft's Options. */
public class Options {
    /** Hide the GUI (F1). */
    public boolean f_92062_;
}
