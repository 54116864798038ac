package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Projectile: an arrow and the entity that shot it. */
public class Projectile extends Entity {
    private Entity owner;

    public Projectile(Level level) { super(EntityType.ARROW, level); }

    public void setOwner(Entity owner) { this.owner = owner; }

    public Entity getOwner() { return owner; }
}
