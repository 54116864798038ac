package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ItemEntity: a dropped stack. */
public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
        // No random starting motion is given, unlike Minecraft's constructor.
        m_6034_(x, y, z);
    }

    public ItemStack getItem() { return item; }

    @Override
    public String toString() { return "item " + item + String.format(" at %.1f %.1f %.1f", m_20185_(), m_20186_(), m_20189_()); }
}
