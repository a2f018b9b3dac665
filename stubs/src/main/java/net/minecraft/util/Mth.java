// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: math helpers.
package net.minecraft.util;

public class Mth {
    public static float m_14031_(float x) {
        return (float) Math.sin(x);
    }

    public static float m_14089_(float x) {
        return (float) Math.cos(x);
    }

    /** Linear interpolation: start + t * (end - start). */
    public static float m_14179_(float t, float start, float end) {
        return start + t * (end - start);
    }
}
