package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource. */
public class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    /**
     * Backed by java.util.Random, unlike Minecraft's own generators.
     */
    public static RandomSource create() { return new RandomSource(new Random()); }

    public void setSeed(long seed) { random.setSeed(seed); }

    public float m_188501_() { return random.nextFloat(); }

    public double m_188500_() { return random.nextDouble(); }

    public int m_188503_(int bound) { return random.nextInt(bound); }
}
