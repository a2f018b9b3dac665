// Stand-in for Curios API's top.theillusivec4.curios.api.type.capability.ICurioItem: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    /** Called each tick for the equipped stack. */
    default void curioTick(SlotContext slotContext, ItemStack stack) {
    }

    default boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }

    default ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel,
                                        boolean recentlyHit, ItemStack stack) {
        return ICurio.DropRule.DEFAULT;
    }
}
