// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: the vanilla particles the mod spawns.
// No particle is shown, so each type is named by its field.
package net.minecraft.core.particles;

/**
 * Each type is a bare object that carries its own field name as text and is not registered. The
 * game's particle types are registry entries with namespaced ids.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("f_123744_");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("f_123745_");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("f_123746_");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("f_123747_");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("f_123748_");
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("f_123750_");
    public static final SimpleParticleType f_123754_ = new SimpleParticleType("f_123754_");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("f_123755_");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("f_123756_");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("f_123759_");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("f_123760_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("f_123762_");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("f_123765_");
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("f_123766_");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("f_123777_");
    public static final SimpleParticleType f_123784_ = new SimpleParticleType("f_123784_");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("f_123789_");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");
    public static final SimpleParticleType f_123798_ = new SimpleParticleType("f_123798_");
    public static final SimpleParticleType f_123799_ = new SimpleParticleType("f_123799_");
    public static final SimpleParticleType f_123808_ = new SimpleParticleType("f_123808_");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("f_123809_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("f_123812_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("f_123813_");
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("f_175821_");
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("f_175827_");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("f_175830_");
    public static final SimpleParticleType f_175834_ = new SimpleParticleType("f_175834_");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("f_235902_");
}
