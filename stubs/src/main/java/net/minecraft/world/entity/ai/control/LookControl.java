package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's LookControl: turns the mob toward what it was told to look at. */
public class LookControl {
    private final Mob mob;
    private Entity lookingAt;

    public LookControl(Mob mob) { this.mob = mob; }

    /**
     * Rotation limits are ignored, and the yaw snaps at once, where Minecraft turns gradually.
     */
    public void m_24960_(Entity entity, float maxYRotChange, float maxXRotChange) { this.lookingAt = entity; }

    public Entity getLookingAt() { return lookingAt; }

    public void tick() {
        if (lookingAt == null) return;
        double dx = lookingAt.m_20185_() - mob.m_20185_();
        double dz = lookingAt.m_20189_() - mob.m_20189_();
        mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
    }
}
