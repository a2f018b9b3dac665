/*
 * Defines a hammer that stays in the crafting grid after each craft and takes one point of damage
 * per use until it breaks, with its maximum read from ModConfigs.HAMMER_DURABILITY.
 */
package com.example.magicmod.item;

import com.example.magicmod.config.ModConfigs;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class HammerItem extends Item {

    public HammerItem(Properties properties) {
        super(properties.m_41487_(1).m_41503_(64));
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // This config value, not the 64 passed in the constructor, is the limit compared in
        // getCraftingRemainingItem.
        return ModConfigs.HAMMER_DURABILITY.get();
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack itemStack) {
        ItemStack copy = itemStack.m_41777_();
        copy.m_41721_(itemStack.m_41773_() + 1);
        // The damage on the copy is raised by one; once it reaches m_41776_(), an empty stack
        // replaces the hammer in the grid.
        return (copy.m_41773_() >= copy.m_41776_()) ? ItemStack.f_41583_ : copy;
    }
}
