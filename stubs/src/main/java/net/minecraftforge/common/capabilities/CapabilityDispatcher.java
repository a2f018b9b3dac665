// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.capabilities.CapabilityDispatcher: only what the mod calls, written from its calls.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

// Asks the providers attached to one object (an entity, stack, block entity or level) in the order
// they were attached; the first one that has the capability answers. Saves and loads the
// serializable ones under their ResourceLocation keys. The stand-in only restores providers whose
// saved form is a CompoundTag.
public class CapabilityDispatcher implements ICapabilitySerializable<CompoundTag> {
    private final Map<ResourceLocation, ICapabilityProvider> providers;

    public CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> providers) {
        this.providers = new LinkedHashMap<>(providers);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : providers.values()) {
            LazyOptional<T> answer = provider.getCapability(cap, side);
            if (answer.isPresent()) {
                return answer;
            }
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        providers.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) {
                tag.m_128365_(key.toString(), s.serializeNBT());
            }
        });
        return tag;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deserializeNBT(CompoundTag tag) {
        providers.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s && tag.m_128441_(key.toString())) {
                ((INBTSerializable<CompoundTag>) s).deserializeNBT(tag.m_128469_(key.toString()));
            }
        });
    }
}
