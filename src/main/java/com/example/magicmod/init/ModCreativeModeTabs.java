/*
 * Defines the custom creative tab "magic_tab" and also places items in vanilla tabs. The tab is
 * registered lazily through a DeferredRegister under "grimal"; its contents lambda runs when the
 * game builds tab contents, adding an optional guide book from another mod, then a fixed list of
 * mod items and tagged scroll variants. addCreativeTabContents is a separate handler for
 * BuildCreativeModeTabContentsEvent that matches the event's tab key against vanilla tab keys and
 * adds a subset of the same items, so many of them appear in two tabs.
 */
package com.example.magicmod.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "grimal");

    /**
     * All ModItems lookups, including the supplier for the blood dagger stack, sit inside lambdas,
     * so they run after items exist; reading them while this field initialises would throw.
     */
    public static final RegistryObject<CreativeModeTab> MAGIC_TAB = CREATIVE_MODE_TABS.register("magic_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.BLOOD_DAGGER.get()))
                    .m_257941_(Component.m_237115_("creativetab.magic_tab"))
                    .m_257501_((parameters, output) -> {
                        // Looked up by id at build time, so this code needs no compile-time
                        // reference to the patchouli mod and still runs when that mod is absent.
                        Item guideBook = ForgeRegistries.ITEMS.getValue(new ResourceLocation("patchouli", "guide_book"));
                        // Both null and Items.f_41852_ count as not found; with no registered
                        // patchouli:guide_book the stack is skipped and the rest of the list is
                        // built unchanged.
                        if (guideBook != null && guideBook != Items.f_41852_) {
                            ItemStack stack = new ItemStack(guideBook);
                            // Writes "grimal:guide" under key "patchouli:book" in the stack's tag;
                            // that tag is the only thing distinguishing this entry from a bare
                            // guide book stack.
                            stack.m_41784_().m_128359_("patchouli:book", "grimal:guide");
                            output.m_246342_(stack);
                        }
                        // Output order here is the order shown in the tab; plain entries pass the
                        // Item, while tagged variants below pass a prepared ItemStack through the
                        // other output call.
                        output.m_246326_(ModItems.BLOOD_DAGGER.get());
                        output.m_246326_(ModItems.HAMMER.get());
                        output.m_246326_(ModItems.CONDENSATION_STAFF.get());
                        output.m_246326_(ModItems.BOUND_GRIMOIRE.get());
                        output.m_246326_(ModItems.GOLD_COIN.get());
                        output.m_246326_(ModItems.CRIMSON_INSIGHT_EYE.get());
                        output.m_246326_(ModItems.ETHER_PHYLACTERY.get());
                        output.m_246326_(ModItems.RUNIC_CORE.get());
                        output.m_246326_(ModItems.COLLAPSED_STAR.get());
                        output.m_246326_(ModItems.BLOOD_CIRCLE.get());
                        output.m_246326_(ModItems.INSCRIPTION_TABLE.get());
                        output.m_246326_(ModItems.SCROLL.get());
                        output.m_246326_(ModItems.WALL_SCROLL.get());
                        output.m_246326_(ModItems.STONE_CANNON_SCROLL.get());
                        output.m_246326_(ModItems.WIND_GUST_SCROLL.get());
                        output.m_246326_(ModItems.FROST_ORB_SCROLL.get());
                        // SPELL_SCROLL is added eleven times, each a new stack whose "spell"
                        // string tag (e.g. "iron_shield") is the only difference; a fresh
                        // ItemStack per variant keeps one variant's tag from being written onto an
                        // entry already handed to output.
                        ItemStack shield = new ItemStack(ModItems.SPELL_SCROLL.get()); shield.m_41784_().m_128359_("spell", "iron_shield"); output.m_246342_(shield);
                        output.m_246326_(ModItems.FIREBALL_SCROLL.get());
                        output.m_246326_(ModItems.FRONTIER_SCROLL.get());
                        ItemStack healing = new ItemStack(ModItems.SPELL_SCROLL.get()); healing.m_41784_().m_128359_("spell", "healing_breath"); output.m_246342_(healing);
                        output.m_246326_(ModItems.SHADOW_CLONE_SCROLL.get());
                        output.m_246326_(ModItems.EXPLOSIVE_CONDENSATION_SCROLL.get());
                        output.m_246326_(ModItems.BLOOD_CONTRACT_SCROLL.get());
                        output.m_246326_(ModItems.MOB_PROTECTION_SCROLL.get());
                        ItemStack alert = new ItemStack(ModItems.SPELL_SCROLL.get()); alert.m_41784_().m_128359_("spell", "alert_barrier"); output.m_246342_(alert);
                        ItemStack lifeDrain = new ItemStack(ModItems.SPELL_SCROLL.get()); lifeDrain.m_41784_().m_128359_("spell", "life_drain"); output.m_246342_(lifeDrain);
                        ItemStack arcane = new ItemStack(ModItems.SPELL_SCROLL.get()); arcane.m_41784_().m_128359_("spell", "arcane_convergence"); output.m_246342_(arcane);
                        ItemStack teleportBarrier = new ItemStack(ModItems.SPELL_SCROLL.get()); teleportBarrier.m_41784_().m_128359_("spell", "teleport_barrier"); output.m_246342_(teleportBarrier);
                        ItemStack empathicBond = new ItemStack(ModItems.SPELL_SCROLL.get()); empathicBond.m_41784_().m_128359_("spell", "empathic_bond"); output.m_246342_(empathicBond);
                        output.m_246326_(ModItems.REDSTONE_TRANSMITTER_SCROLL.get());
                        output.m_246326_(ModItems.REDSTONE_RECEIVER_SCROLL.get());
                        ItemStack teleportMark = new ItemStack(ModItems.SPELL_SCROLL.get()); teleportMark.m_41784_().m_128359_("spell", "teleport_mark"); output.m_246342_(teleportMark);
                        ItemStack transposition = new ItemStack(ModItems.SPELL_SCROLL.get()); transposition.m_41784_().m_128359_("spell", "transposition_mark"); output.m_246342_(transposition);
                        ItemStack rhoAiasScroll = new ItemStack(ModItems.SPELL_SCROLL.get()); rhoAiasScroll.m_41784_().m_128359_("spell", "rho_aias"); output.m_246342_(rhoAiasScroll);
                        output.m_246326_(ModItems.PARASITIC_TOUCH_SCROLL.get());
                        ItemStack projectionScroll = new ItemStack(ModItems.SPELL_SCROLL.get()); projectionScroll.m_41784_().m_128359_("spell", "projection"); output.m_246342_(projectionScroll);
                        // The catalysts close the list; they are the same eleven items
                        // addCreativeTabContents puts in the f_256968_ tab.
                        output.m_246326_(ModItems.COAL_CATALYST.get());
                        output.m_246326_(ModItems.IRON_CATALYST.get());
                        output.m_246326_(ModItems.COPPER_CATALYST.get());
                        output.m_246326_(ModItems.GOLD_CATALYST.get());
                        output.m_246326_(ModItems.LAPIS_CATALYST.get());
                        output.m_246326_(ModItems.REDSTONE_CATALYST.get());
                        output.m_246326_(ModItems.DIAMOND_CATALYST.get());
                        output.m_246326_(ModItems.EMERALD_CATALYST.get());
                        output.m_246326_(ModItems.QUARTZ_CATALYST.get());
                        output.m_246326_(ModItems.ENDER_PEARL_CATALYST.get());
                        output.m_246326_(ModItems.ENDER_EYE_CATALYST.get());
                    })
                    .m_257652_());

    /**
     * Must receive the mod event bus, or the tab is never registered and MAGIC_TAB.get() throws.
     */
    public static void register(IEventBus eventBus) { CREATIVE_MODE_TABS.register(eventBus); }

    /**
     * Fired once per creative tab; each if compares the event's key by identity, which works
     * because ResourceKey instances are interned and the vanilla keys are shared constants.
     * BOUND_GRIMOIRE, ETHER_PHYLACTERY, RUNIC_CORE, COLLAPSED_STAR, the redstone transmitter and
     * receiver scrolls and all SPELL_SCROLL variants appear only in magic_tab.
     */
    public static void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Thirteen entries: the dagger, the staff and the dedicated spell scroll items; the order
        // of calls sets their order within this tab.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.m_246326_(ModItems.BLOOD_DAGGER.get());
            event.m_246326_(ModItems.CONDENSATION_STAFF.get());
            event.m_246326_(ModItems.WALL_SCROLL.get());
            event.m_246326_(ModItems.STONE_CANNON_SCROLL.get());
            event.m_246326_(ModItems.WIND_GUST_SCROLL.get());
            event.m_246326_(ModItems.FROST_ORB_SCROLL.get());
            event.m_246326_(ModItems.FIREBALL_SCROLL.get());
            event.m_246326_(ModItems.FRONTIER_SCROLL.get());
            event.m_246326_(ModItems.SHADOW_CLONE_SCROLL.get());
            event.m_246326_(ModItems.BLOOD_CONTRACT_SCROLL.get());
            event.m_246326_(ModItems.MOB_PROTECTION_SCROLL.get());
            event.m_246326_(ModItems.PARASITIC_TOUCH_SCROLL.get());
            event.m_246326_(ModItems.EXPLOSIVE_CONDENSATION_SCROLL.get());
        }
        // Five entries: hammer, crimson eye, gold coin and the BLOOD_CIRCLE and INSCRIPTION_TABLE
        // items.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(ModItems.HAMMER.get());
            event.m_246326_(ModItems.CRIMSON_INSIGHT_EYE.get());
            event.m_246326_(ModItems.GOLD_COIN.get());
            event.m_246326_(ModItems.BLOOD_CIRCLE.get());
            event.m_246326_(ModItems.INSCRIPTION_TABLE.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(ModItems.SCROLL.get()); // Add blank scroll here too
            event.m_246326_(ModItems.COAL_CATALYST.get());
            event.m_246326_(ModItems.IRON_CATALYST.get());
            event.m_246326_(ModItems.COPPER_CATALYST.get());
            event.m_246326_(ModItems.GOLD_CATALYST.get());
            event.m_246326_(ModItems.LAPIS_CATALYST.get());
            event.m_246326_(ModItems.REDSTONE_CATALYST.get());
            event.m_246326_(ModItems.DIAMOND_CATALYST.get());
            event.m_246326_(ModItems.EMERALD_CATALYST.get());
            event.m_246326_(ModItems.QUARTZ_CATALYST.get());
            event.m_246326_(ModItems.ENDER_PEARL_CATALYST.get());
            event.m_246326_(ModItems.ENDER_EYE_CATALYST.get());
        }
         if (event.getTabKey() == CreativeModeTabs.f_256731_) {
         }
    }
}
