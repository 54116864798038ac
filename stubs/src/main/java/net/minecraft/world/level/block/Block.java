package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's Block: an id, whether it is solid, and its properties' defaults. */
public class Block {
    private final String id;
    private final boolean solid;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private Item item;

    public Block(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    protected <T extends Comparable<T>> void define(Property<T> property, T value) { defaults.put(property, value); }

    /**
     * Builds a new state on every call, where Minecraft returns the same shared default state each
     * time.
     */
    public BlockState m_49966_() { return new BlockState(this, new LinkedHashMap<>(defaults)); }

    public boolean isSolid() { return solid; }

    public Item asItem() {
        if (item == null) item = new Item(id);
        return item;
    }

    @Override
    public String toString() { return id; }
}
