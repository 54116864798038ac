package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's Property: a named value of a block state. */
public class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }
}
