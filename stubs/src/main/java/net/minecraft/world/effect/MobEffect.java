// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect: a status effect and what it does each tick.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    /** Called on the ticks for which m_6584_ answers true. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
