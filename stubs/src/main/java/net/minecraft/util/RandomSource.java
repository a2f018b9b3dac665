// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: a seeded random source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource m_216335_(long seed) {
        return new RandomSource(seed);
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public boolean m_188499_() {
        return random.nextBoolean();
    }
}
