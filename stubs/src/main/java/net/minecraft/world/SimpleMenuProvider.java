// Stand-in for Minecraft 1.20.1's net.minecraft.world.SimpleMenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SimpleMenuProvider implements MenuProvider {
    private final Constructor menuConstructor;
    private final Component title;

    public SimpleMenuProvider(Constructor menuConstructor, Component title) {
        this.menuConstructor = menuConstructor;
        this.title = title;
    }

    @Override
    public Component m_5446_() {
        return title;
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return menuConstructor.m_39953_(containerId, inventory, player);
    }

    @FunctionalInterface
    public interface Constructor {
        AbstractContainerMenu m_39953_(int containerId, Inventory inventory, Player player);
    }
}
