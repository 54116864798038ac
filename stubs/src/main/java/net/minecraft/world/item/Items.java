package net.minecraft.world.item;

/** Stand-in for Minecraft's Items: the items the mod names, by the names its variables give them, else by field. */
public class Items {
    /**
     * Ids here such as gold or netherscrap are short labels, not Minecraft's registry ids.
     */
    public static final Item f_42415_ = new Item("diamond");
    public static final Item f_42410_ = new Item("apple");
    public static final Item f_42417_ = new Item("gold");
    public static final Item f_42584_ = new Item("ender_pearl");
    public static final Item f_42593_ = new Item("blaze_powder");
    public static final Item f_42585_ = new Item("blaze_rod");
    public static final Item f_42525_ = new Item("glowstone");
    public static final Item f_265918_ = new Item("upgrade_template");
    public static final Item f_42419_ = new Item("netherscrap");
    public static final Item f_42692_ = new Item("nether_quartz");
    public static final Item f_42588_ = new Item("nether_wart");
    public static final Item f_42586_ = new Item("ghast_tear");
    public static final Item f_220224_ = new Item("echo");
    public static final Item f_42679_ = new Item("wither_skull");
    public static final Item f_42686_ = new Item("nether_star");
    /**
     * From here on each id is only the field name, so printed stacks show that name rather than a
     * Minecraft item id.
     */
    public static final Item f_42383_ = new Item("f_42383_");
    public static final Item f_42385_ = new Item("f_42385_");
    public static final Item f_42388_ = new Item("f_42388_");
    public static final Item f_42396_ = new Item("f_42396_");
    public static final Item f_42407_ = new Item("f_42407_");
    public static final Item f_42408_ = new Item("f_42408_");
    public static final Item f_42420_ = new Item("f_42420_");
    public static final Item f_42430_ = new Item("f_42430_");
    public static final Item f_42468_ = new Item("f_42468_");
    public static final Item f_42469_ = new Item("f_42469_");
    public static final Item f_42470_ = new Item("f_42470_");
    public static final Item f_42471_ = new Item("f_42471_");
    public static final Item f_42472_ = new Item("f_42472_");
    public static final Item f_42473_ = new Item("f_42473_");
    public static final Item f_42474_ = new Item("f_42474_");
    public static final Item f_42475_ = new Item("f_42475_");
    public static final Item f_42476_ = new Item("f_42476_");
    public static final Item f_42477_ = new Item("f_42477_");
    public static final Item f_42480_ = new Item("f_42480_");
    public static final Item f_42481_ = new Item("f_42481_");
    public static final Item f_42482_ = new Item("f_42482_");
    public static final Item f_42483_ = new Item("f_42483_");
}
