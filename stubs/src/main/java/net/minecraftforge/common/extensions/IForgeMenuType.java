// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.extensions.IForgeMenuType: only what the mod calls, written from its calls.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    // A menu type whose client side is built by the factory from the server's extra data.
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }
}
