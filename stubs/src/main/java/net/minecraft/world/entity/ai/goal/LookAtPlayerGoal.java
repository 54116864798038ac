package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's LookAtPlayerGoal: with the given chance a tick, looks at the nearest player in range. */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final float lookDistance;
    private final float probability;
    private Player lookAt;

    /**
     * lookAtType is ignored, so only players are sought, and looking has no time limit, unlike
     * Minecraft.
     */
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.mob = mob;
        this.lookDistance = lookDistance;
        this.probability = probability;
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= probability) return false;
        lookAt = mob.m_9236_().m_45930_(mob, lookDistance);
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() { return lookAt.m_6084_() && mob.m_20270_(lookAt) <= lookDistance; }

    @Override
    public void m_8037_() { mob.m_21563_().m_24960_(lookAt, 10.0F, 40.0F); }
}
