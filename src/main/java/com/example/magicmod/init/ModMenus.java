/*
 * Registers the staff, grimoire and inscription table menu types under "grimal".
 * IForgeMenuType.create wraps each buffer-taking constructor, so the client can rebuild the menu
 * from extra data the server writes when opening it.
 */
package com.example.magicmod.init;

import com.example.magicmod.inventory.GrimoireMenu;
import com.example.magicmod.inventory.StaffMenu;
import com.example.magicmod.screen.InscriptionTableMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "grimal");

    public static final RegistryObject<MenuType<StaffMenu>> STAFF_MENU = MENUS.register("staff_menu",
            () -> IForgeMenuType.create(StaffMenu::new));

    /**
     * GrimoireMenu's buffer constructor reads the grimoire ItemStack via m_130267_, so the opening
     * side must write that stack into the extra data.
     */
    public static final RegistryObject<MenuType<GrimoireMenu>> GRIMOIRE_MENU = MENUS.register("grimoire_menu",
            () -> IForgeMenuType.create(GrimoireMenu::new));

    // --- MENU TABLE D'INSCRIPTION ---
    public static final RegistryObject<MenuType<InscriptionTableMenu>> INSCRIPTION_TABLE_MENU = MENUS.register("inscription_table_menu",
            () -> IForgeMenuType.create(InscriptionTableMenu::new));

    /**
     * Must run on the mod bus before GRIMOIRE_MENU.get() is reached, since GrimoireMenu's
     * constructor calls it.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
