// Stand-in for Curios API's top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraftforge.items.IItemHandlerModifiable;

public interface IDynamicStackHandler extends IItemHandlerModifiable {
}
