// Stand-in for Minecraft 1.20.1's net.minecraft.world.Containers: drops items into the world.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        // Spawns one still entity holding a copy at exactly this point; the game's version splits
        // this stack into scattered, moving entities, emptying it.
        if (!stack.m_41619_()) level.m_7967_(new ItemEntity(level, x, y, z, stack.m_41777_()));
    }

    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, container.m_8020_(i));
        }
    }
}
