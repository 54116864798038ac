package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack: an item, a count and the level it was enchanted at. */
public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private int enchantmentLevel;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }

    public Item getItem() { return item; }

    public int getEnchantmentLevel() { return enchantmentLevel; }

    /**
     * Minecraft stacks hold a list of enchantments; this keeps one level only.
     */
    public void enchant(int level) { this.enchantmentLevel = level; }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + item + (enchantmentLevel > 0 ? " (enchanted, level " + enchantmentLevel + ")" : "");
    }
}
