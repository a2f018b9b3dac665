/*
 * An entity whose only state is a synced length, defaulting to 1.0, that setLength writes. The
 * length is stored under the "Length" key by m_7380_, read back by m_7378_, and the entity is sent
 * to clients through the NetworkHooks spawning packet. It calls m_146870_ after a few ticks.
 */
package com.example.magicmod.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class LaserBeamEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_LENGTH = SynchedEntityData.m_135353_(LaserBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * life is neither synced nor saved. Because of the post-increment check, m_146870_ is first
     * called on the third tick, when life is 2.
     */
    private int life = 0;

    public LaserBeamEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_LENGTH, 1.0f);
    }

    public void setLength(float length) {
        this.f_19804_.m_135381_(DATA_LENGTH, length);
    }

    public float getLength() {
        return this.f_19804_.m_135370_(DATA_LENGTH);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Short-lived visual; removed after a couple of ticks
        if (this.life++ > 1) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        // A tag without "Length" leaves the current value, which is 1.0 by default.
        if (pCompound.m_128441_("Length")) {
            setLength(pCompound.m_128457_("Length"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        pCompound.m_128350_("Length", getLength());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
