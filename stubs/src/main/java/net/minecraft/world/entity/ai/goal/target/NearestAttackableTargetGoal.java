package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest entity of the type
 * within the mob's follow range, leaving out creative and spectator players.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private LivingEntity target;

    /**
     * mustSee is ignored here, unlike Minecraft, which then requires line of sight.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    private double range() {
        AttributeInstance followRange = mob.m_21051_(Attributes.f_22277_);
        return followRange != null ? followRange.getValue() : 16.0;
    }

    private boolean valid(LivingEntity entity) {
        return entity != mob && entity.m_6084_() && mob.m_20270_(entity) <= range()
                && !(entity instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    @Override
    public boolean m_8036_() {
        double range = range();
        // Minecraft's search box grows 4 blocks vertically, not half the range.
        target = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, range / 2, range), this::valid)
                .stream().min((a, b) -> Double.compare(mob.m_20280_(a), mob.m_20280_(b))).orElse(null);
        return target != null;
    }

    @Override
    public boolean m_8045_() { return valid(target) && mob.m_5448_() == target; }

    @Override
    public void m_8056_() { mob.m_6710_(target); }

    @Override
    public void m_8041_() {
        if (mob.m_5448_() == target) mob.m_6710_(null);
    }
}
