package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's AbstractSkeleton: burns in daylight. */
public class AbstractSkeleton extends Monster {
    public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }

    @Override
    protected void aiStep() {
        // Helmets never take sun damage here.
        if (isSunBurnTick()) m_20254_(8);
        super.aiStep();
    }
}
