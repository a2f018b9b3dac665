// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtUtils: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    private NbtUtils() {
    }

    // {Name: block id, Properties: {property: value name}}
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
        if (!state.m_61147_().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Property<?> property : state.m_61147_()) {
                properties.m_128359_(property.m_61080_(), valueName(state, property));
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.m_6940_(state.m_61143_(property));
    }

    // An unknown or missing name reads as air; unknown property values keep the default.
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        // A name that is not a valid id reads as air in this stub; Minecraft 1.20.1 builds the id
        // with the constructor, so such a name throws there.
        ResourceLocation name = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Block block = name == null ? Blocks.f_50016_
                : blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, name)).map(Holder::m_203334_).orElse(Blocks.f_50016_);
        BlockState state = block.m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (Property<?> property : state.m_61147_()) {
            if (properties.m_128425_(property.m_61080_(), 8)) {
                state = withValue(state, property, properties.m_128461_(property.m_61080_()));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
