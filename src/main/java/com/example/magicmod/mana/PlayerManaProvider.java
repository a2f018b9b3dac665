/*
 * Attaches one mana record to a player as a Forge capability and saves it with the player. A
 * lookup for the mana capability returns a single lazy wrapper around that record, and any other
 * capability gets an empty result. Serialization hands the record a tag to fill or read.
 */
package com.example.magicmod.mana;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds one PlayerMana for the player it is attached to, and saves it with the player through
 * saveNBTData/loadNBTData.
 */
public class PlayerManaProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    /**
     * Forge fills this in from the token's type, and getCapability compares against it by
     * identity.
     */
    public static final Capability<PlayerMana> PLAYER_MANA = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerMana mana = new PlayerMana();
    /**
     * One wrapper is built per provider, so every caller sees the same record.
     */
    private final LazyOptional<PlayerMana> optional = LazyOptional.of(() -> mana);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The side argument is ignored.
        return cap == PLAYER_MANA ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        mana.saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        mana.loadNBTData(nbt);
    }
}
