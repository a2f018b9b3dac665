// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.network.IContainerFactory: only what the mod calls, written from its calls.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

// A menu constructor that also reads the extra data the server sent when it opened the menu.
public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int windowId, Inventory inv, FriendlyByteBuf data);

    // MenuSupplier's create(int, Inventory): no extra data.
    @Override
    default T m_39994_(int windowId, Inventory inv) {
        return create(windowId, inv, null);
    }
}
