// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LightningBolt: strikes where it stands, then goes.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    /** On its first tick it burns and hurts what stands within three blocks; it lasts two ticks. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1 && !visualOnly && !m_9236_().m_5776_()) {
            AABB box = new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 6, m_20189_() + 3);
            for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
                living.m_20254_(8);
                living.m_6469_(m_269291_().m_269104_(this, null), 5.0f);
            }
        }
        if (f_19797_ >= 2) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
