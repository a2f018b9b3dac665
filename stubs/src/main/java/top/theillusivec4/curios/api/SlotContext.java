// Stand-in for Curios API's top.theillusivec4.curios.api.SlotContext: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
