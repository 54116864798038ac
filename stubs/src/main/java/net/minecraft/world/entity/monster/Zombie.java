package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Zombie: attacks its target, which makes it aggressive, and burns in daylight. */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22277_, 35.0);
        addAttribute(Attributes.f_22279_, 0.23);
        addAttribute(Attributes.f_22281_, 3.0);
        // No target goals are added, unlike Minecraft, so targets must be set elsewhere.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
    }

    public Zombie(Level level) { this(EntityType.f_20501_, level); }

    @Override
    protected void aiStep() {
        if (isSunBurnTick()) m_20254_(8);
        super.aiStep();
    }
}
