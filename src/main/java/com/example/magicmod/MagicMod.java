/*
 * Sets up the mod when it loads. The constructor hands the mod event bus to each registry holder,
 * registers the client and common config specs, and adds lifecycle listeners to the mod bus.
 * Network messages are registered during common setup. The instance also joins the Forge game bus
 * so that onMissingMappings can repair worlds saved with item ids this mod no longer registers.
 */
package com.example.magicmod;

import com.example.magicmod.config.ModClientConfigs;
import com.example.magicmod.config.ModConfigs;
import com.example.magicmod.entity.CloneEntity;
import com.example.magicmod.init.ModBlockEntities;
import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModCreativeModeTabs;
import com.example.magicmod.init.ModEffects;
import com.example.magicmod.init.ModEntityTypes;
import com.example.magicmod.init.ModItems;
import com.example.magicmod.init.ModMenus;
import com.example.magicmod.init.ModRecipes;
import com.example.magicmod.networking.Messages;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.slf4j.Logger;

@Mod(MagicMod.MOD_ID)
public class MagicMod {
    public static final String MOD_ID = "grimal";

    private static final Logger LOGGER = LogUtils.getLogger();

    public MagicMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // These calls run inside the constructor so that every holder is attached to the mod bus
        // before the registry events that fill it are posted.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        ModEffects.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntityTypes.register(modEventBus);
        ModMenus.register(modEventBus);
        ModRecipes.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ModClientConfigs.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModConfigs.SPEC);

        // These listeners go on the mod bus because setup and attribute creation are mod-lifecycle
        // events.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(ModCreativeModeTabs::addCreativeTabContents);

        // This registers the instance's @SubscribeEvent methods, here only onMissingMappings, with
        // the game bus, which is where missing-mapping events arrive.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // The clone entity needs attributes registered here; CLONE_ENTITY.get() resolves because
        // this event fires after registration.
        event.put(ModEntityTypes.CLONE_ENTITY.get(), CloneEntity.createAttributes().m_22265_());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the message registration to the main thread instead of running it
        // during parallel setup.
        event.enqueueWork(() -> {
            Messages.register();
        });
    }

    // Old powder items now map to their catalyst replacements; removed projectile items are dropped.
    @SubscribeEvent
    public void onMissingMappings(MissingMappingsEvent event) {
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.ITEMS.getRegistryKey(), MOD_ID)) {
            ResourceLocation key = mapping.getKey();
            // For example, a key whose m_135815_() yields "iron_powder" is remapped to
            // IRON_CATALYST. Names matching no case are left alone, so they get the default
            // handling.
            switch (key.m_135815_()) {
                case "coal_powder" -> mapping.remap(ModItems.COAL_CATALYST.get());
                case "iron_powder" -> mapping.remap(ModItems.IRON_CATALYST.get());
                case "copper_powder" -> mapping.remap(ModItems.COPPER_CATALYST.get());
                case "gold_powder" -> mapping.remap(ModItems.GOLD_CATALYST.get());
                case "lapis_powder" -> mapping.remap(ModItems.LAPIS_CATALYST.get());
                case "redstone_powder" -> mapping.remap(ModItems.REDSTONE_CATALYST.get());
                case "diamond_powder" -> mapping.remap(ModItems.DIAMOND_CATALYST.get());
                case "emerald_powder" -> mapping.remap(ModItems.EMERALD_CATALYST.get());
                case "quartz_powder" -> mapping.remap(ModItems.QUARTZ_CATALYST.get());
                // These removed items have no replacement, so ignoring them drops their saved
                // entries instead of remapping them.
                case "fireball_projectile_item", "frost_orb_projectile_item", "stone_cannon_projectile_item" -> mapping.ignore();
            }
        }
    }
}
