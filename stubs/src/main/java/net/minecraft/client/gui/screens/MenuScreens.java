// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.MenuScreens: which screen opens for each menu type.
package net.minecraft.client.gui.screens;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.slf4j.Logger;

public class MenuScreens {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register: the screen built for menus of this type */
    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
                                                                                     ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    /**
     * Stand-in only (the network side calls it when the server opens a menu): builds the screen
     * registered for the type around the client's menu and shows it. A type with no screen is
     * logged and nothing opens.
     */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void openScreen(MenuType<M> type, M menu, Component title) {
        ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (constructor == null) {
            LOGGER.warn("No screen registered for menu type {}", type);
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(constructor.m_96214_(menu, minecraft.f_91074_.m_150109_(), title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
