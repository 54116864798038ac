package net.minecraft.world.level.block;

/**
 * Stand-in for Minecraft's Blocks: the blocks the mod names, each by its field or by the name the
 * mod's comments give it, and the blocks of the host's flat world and its setblock command.
 */
public class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Block STONE = new Block("stone", true);
    public static final Block GRASS_BLOCK = new Block("grass_block", true);
    public static final Block OAK_DOOR = new DoorBlock("oak_door");
    public static final Block STONE_BUTTON = new ButtonBlock("stone_button");
    public static final Block LEVER = new LeverBlock("lever");
    public static final Block OAK_TRAPDOOR = new TrapDoorBlock("oak_trapdoor");
    public static final Block f_50083_ = new Block("fire", false);
    public static final Block f_50134_ = new Block("f_50134_", true);
    public static final Block f_50493_ = new Block("dirt", true);
    public static final Block f_50752_ = new Block("f_50752_", true);
}
