// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries: only what the mod calls, written from its calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

// Views over the ForgeRegistries storage.
public class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = (Registry<Item>) ForgeRegistries.ITEMS;
    public static final Registry<Block> f_256975_ = (Registry<Block>) ForgeRegistries.BLOCKS;
    public static final Registry<EntityType<?>> f_256780_ = (Registry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES;
}
