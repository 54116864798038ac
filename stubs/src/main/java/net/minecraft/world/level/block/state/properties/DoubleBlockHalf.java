package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's DoubleBlockHalf: the half of a two-block-tall block. */
public enum DoubleBlockHalf { UPPER, LOWER }
