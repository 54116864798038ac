package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleOptions: a kind of particle, named by its id. */
public class ParticleOptions {
    private final String id;

    public ParticleOptions(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
