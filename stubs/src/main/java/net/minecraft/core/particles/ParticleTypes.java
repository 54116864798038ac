package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleTypes: the particles the mod spawns. */
public class ParticleTypes {
    public static final ParticleOptions f_123783_ = new ParticleOptions("f_123783_");
    public static final ParticleOptions f_123797_ = new ParticleOptions("f_123797_");
}
