package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Piglin. */
public class Piglin extends Monster {
    /**
     * Attack damage 2, Minecraft's 5.
     */
    public Piglin(EntityType<? extends Piglin> type, Level level) { super(type, level); }
}
