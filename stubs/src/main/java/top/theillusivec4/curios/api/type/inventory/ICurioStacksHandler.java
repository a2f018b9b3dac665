// Stand-in for Curios API's top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
