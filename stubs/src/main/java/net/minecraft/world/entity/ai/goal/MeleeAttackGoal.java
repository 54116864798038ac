package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Stand-in for Minecraft's MeleeAttackGoal: walks to the target, aggressive while it runs, and hits
 * it once a second when in reach, for the mob's attack damage, which a mob without that attribute
 * cannot read.
 */
public class MeleeAttackGoal extends Goal {
    private final Mob mob;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(Mob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        mob.m_21561_(true);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_21561_(false);
        mob.m_21573_().stop();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        mob.m_21573_().m_5624_(target, speedModifier);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        // Reach is fixed here, where Minecraft derives it from the mob's width.
        if (ticksUntilNextAttack == 0 && mob.m_20280_(target) <= 4.0) {
            ticksUntilNextAttack = 20;
            AttributeInstance damage = mob.m_21051_(Attributes.f_22281_);
            if (damage == null) throw new IllegalArgumentException("Can't find attribute attack_damage");
            target.hurt(new DamageSource("mob", mob, mob), (float) damage.getValue());
        }
    }
}
