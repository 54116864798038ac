package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ClientLevel: follows the server level's times and weather, and keeps the particles spawned. */
public class ClientLevel extends Level {
    private final Level server;
    private final List<String> particles = new ArrayList<>();

    public ClientLevel(Level server) {
        super(server.m_46472_(), true);
        this.server = server;
    }

    @Override
    public long m_46468_() { return server.m_46468_(); }

    @Override
    public long m_46467_() { return server.m_46467_(); }

    @Override
    public boolean m_46471_() { return server.m_46471_(); }

    @Override
    public ResourceKey<Level> m_46472_() { return server.m_46472_(); }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Velocities are ignored here; Minecraft passes them on to the particle it spawns.
        particles.add(String.format("%s at %.1f %.1f %.1f", particle, x, y, z));
    }

    public List<String> getParticles() { return particles; }
}
