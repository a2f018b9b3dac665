// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.MenuType: makes the client's copy of a menu.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T m_39985_(int id, Inventory inventory) {
        return constructor.m_39994_(id, inventory);
    }

    /** Forge: the client menu built from the extra data the server wrote when it opened the menu. */
    public T create(int id, Inventory inventory, FriendlyByteBuf extraData) {
        return constructor instanceof net.minecraftforge.network.IContainerFactory<T> factory
                ? factory.create(id, inventory, extraData) : m_39985_(id, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int id, Inventory inventory);
    }
}
