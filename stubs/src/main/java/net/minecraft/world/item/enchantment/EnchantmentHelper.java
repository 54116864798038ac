package net.minecraft.world.item.enchantment;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's EnchantmentHelper: enchants a stack as the enchanting table does at a level. */
public class EnchantmentHelper {
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, boolean allowTreasure) {
        // This only records the level, where Minecraft adds random enchantments.
        if (!stack.m_41619_() && level > 0) stack.enchant(level);
        return stack;
    }
}
