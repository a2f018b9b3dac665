// Stand-in for Curios API's top.theillusivec4.curios.api.type.capability.ICuriosItemHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.capability;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

import java.util.Map;

public interface ICuriosItemHandler {
    /** Slot id (such as "ocular") to that slot type's stacks. */
    Map<String, ICurioStacksHandler> getCurios();
}
