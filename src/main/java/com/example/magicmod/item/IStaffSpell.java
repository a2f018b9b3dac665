/*
 * Sets out callbacks a spell item implements so it can be cast through a staff. Each callback gets
 * both the staff and the spell stacks, plus the index of the selected mode from
 * getStaffSpellModes.
 */
package com.example.magicmod.item;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IStaffSpell {
    int getStaffUseDuration(ItemStack staff, ItemStack spell);
    void onStaffUseTick(Level level, LivingEntity player, ItemStack staff, ItemStack spell, int remainingUseDuration, int modeIndex);
    void onStaffUseFinish(Level level, LivingEntity player, ItemStack staff, ItemStack spell, int modeIndex);
    void onStaffUseStopped(Level level, LivingEntity player, ItemStack staff, ItemStack spell, int remainingUseDuration, int modeIndex);

    /**
     * Retorna a lista de modos disponíveis para esta magia contida no cajado.
     */
    default List<String> getStaffSpellModes() {
        // List.of gives an immutable one-entry list, so a single-mode spell always reports index 0
        // as its only choice.
        return List.of("Padrão");
    }
}
