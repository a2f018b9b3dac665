// Stand-in for Curios API's top.theillusivec4.curios.api.CuriosApi: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.CuriosStandIn;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private CuriosApi() {
    }

    /** Empty for an entity that the curios/entities data gives no slots. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        ICuriosItemHandler handler = CuriosStandIn.inventory(entity);
        return handler == null ? LazyOptional.empty() : LazyOptional.of(() -> handler);
    }
}
