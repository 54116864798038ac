package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Stand-in for Minecraft's PathNavigation: each tick moves the mob one step, its speed times the
 * speed modifier, straight toward where it was sent, on the ground.
 */
public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private double targetX;
    private double targetZ;
    private double speedModifier;
    private boolean moving;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * This always returns true and builds no path: the mob moves straight over any blocks and y is
     * ignored, while Minecraft pathfinds and returns false when no path exists.
     */
    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetZ = z;
        this.speedModifier = speedModifier;
        this.moving = true;
        return true;
    }

    public boolean m_5624_(Entity entity, double speedModifier) {
        m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
        this.targetEntity = entity;
        return true;
    }

    public void stop() { moving = false; }

    public void tick() {
        if (!moving) return;
        if (targetEntity != null) {
            targetX = targetEntity.m_20185_();
            targetZ = targetEntity.m_20189_();
        }
        double dx = targetX - mob.m_20185_();
        double dz = targetZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
        double step = (speed != null ? speed.getValue() : 0.25) * speedModifier;
        if (distance <= step) {
            moving = targetEntity != null;
            step = distance;
        }
        if (distance == 0) return;
        double x = mob.m_20185_() + dx / distance * step;
        double z = mob.m_20189_() + dz / distance * step;
        mob.m_6034_(x, mob.m_20186_(), z);
        double ground = mob.m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, mob.m_20183_()).m_123342_();
        if (mob.m_20186_() < ground || mob.m_20186_() - ground <= 1.0) mob.m_6034_(x, ground, z);
    }
}
