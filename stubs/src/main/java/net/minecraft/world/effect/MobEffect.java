package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffect, named by its id. */
public class MobEffect {
    private final String id;

    public MobEffect(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
