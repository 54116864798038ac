package net.minecraft.world.level.block;

/** Stand-in for Minecraft's TrapDoorBlock. */
public class TrapDoorBlock extends Block {
    /**
     * Defines no properties, so any get or set throws; Minecraft's trapdoor has open, half and
     * more.
     */
    public TrapDoorBlock(String id) { super(id, false); }
}
