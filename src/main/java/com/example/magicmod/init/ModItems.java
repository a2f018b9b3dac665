/*
 * Registers every item of the "grimal" namespace on one deferred register: each field binds a
 * registry name to a supplier, and the suppliers only run when Forge fills the item registry after
 * register has attached ITEMS to the mod event bus. There are three kinds of entries. Plain Item
 * instances cover the guide book, catalysts and coin. BlockItem wrappers resolve a ModBlocks
 * entry. Dedicated item classes cover tools, artifacts and scrolls. Other code reaches the items
 * through these RegistryObject fields, whose get() is usable only after registration.
 */
package com.example.magicmod.init;

import com.example.magicmod.item.BloodContractScrollItem;
import com.example.magicmod.item.BloodDaggerItem;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.CondensationStaffItem;
import com.example.magicmod.item.ExplosiveCondensationScrollItem;
import com.example.magicmod.item.FireballScrollItem;
import com.example.magicmod.item.FrontierScrollItem;
import com.example.magicmod.item.FrostOrbScrollItem;
import com.example.magicmod.item.HammerItem;
import com.example.magicmod.item.MobProtectionScrollItem;
import com.example.magicmod.item.ParasiticTouchScrollItem;
import com.example.magicmod.item.RedstoneReceiverScrollItem;
import com.example.magicmod.item.RedstoneTransmitterScrollItem;
import com.example.magicmod.item.ShadowCloneScrollItem;
import com.example.magicmod.item.SpellScrollItem;
import com.example.magicmod.item.StoneCannonScrollItem;
import com.example.magicmod.item.WallScrollItem;
import com.example.magicmod.item.WindGustScrollItem;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.item.receptacle.CollapsedStarItem;
import com.example.magicmod.item.receptacle.EtherPhylacteryItem;
import com.example.magicmod.item.receptacle.RunicCoreItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every field is static and created in declaration order on first class load, so calling register
 * also queues all entries before ITEMS is attached to the bus.
 */
public class ModItems {
    /**
     * Must stay above every entry: static fields initialize top to bottom, and each entry below
     * calls ITEMS.register, which would throw a NullPointerException if ITEMS were declared later.
     * The "grimal" namespace turns a name such as "hammer" into the id grimal:hammer.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "grimal");

    // --- MATERIALS & TOOLS ---
    public static final RegistryObject<Item> MAGIC_GUIDE_BOOK = ITEMS.register("magic_guide_book", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * The block is looked up inside the supplier rather than at class load, because
     * ModBlocks.BLOOD_CIRCLE.get() only works once the block registry has been filled, which Forge
     * does before items.
     */
    public static final RegistryObject<Item> BLOOD_CIRCLE = ITEMS.register("blood_circle", () -> new BlockItem(ModBlocks.BLOOD_CIRCLE.get(), new Item.Properties()));
    /**
     * The item id is "scroll" although it wraps SCROLL_BLOCK; saved worlds and asset files refer
     * to the string, not the field name, so renaming it orphans existing items.
     */
    public static final RegistryObject<Item> SCROLL = ITEMS.register("scroll", () -> new BlockItem(ModBlocks.SCROLL_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> INSCRIPTION_TABLE = ITEMS.register("inscription_table", () -> new BlockItem(ModBlocks.INSCRIPTION_TABLE.get(), new Item.Properties()));
    /**
     * Like MAGIC_GUIDE_BOOK, the dagger passes 1 to m_41487_, while the hammer and staff below
     * keep default properties.
     */
    public static final RegistryObject<Item> BLOOD_DAGGER = ITEMS.register("blood_dagger", () -> new BloodDaggerItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> HAMMER = ITEMS.register("hammer", () -> new HammerItem(new Item.Properties()));
    public static final RegistryObject<Item> CONDENSATION_STAFF = ITEMS.register("condensation_staff", () -> new CondensationStaffItem(new Item.Properties()));

    // --- CATALYSTS ---
    public static final RegistryObject<Item> COAL_CATALYST = ITEMS.register("coal_catalyst", () -> new Item(new Item.Properties()));
    /**
     * Catalysts are bare Item instances with default properties: they carry no behavior of their
     * own and only serve as distinct items that other code can match by identity or id.
     */
    public static final RegistryObject<Item> IRON_CATALYST = ITEMS.register("iron_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> COPPER_CATALYST = ITEMS.register("copper_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> GOLD_CATALYST = ITEMS.register("gold_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LAPIS_CATALYST = ITEMS.register("lapis_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> REDSTONE_CATALYST = ITEMS.register("redstone_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DIAMOND_CATALYST = ITEMS.register("diamond_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> EMERALD_CATALYST = ITEMS.register("emerald_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> QUARTZ_CATALYST = ITEMS.register("quartz_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ENDER_PEARL_CATALYST = ITEMS.register("ender_pearl_catalyst", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ENDER_EYE_CATALYST = ITEMS.register("ender_eye_catalyst", () -> new Item(new Item.Properties()));

    // --- GRIMOIRE ---
    public static final RegistryObject<Item> BOUND_GRIMOIRE = ITEMS.register("bound_grimoire", () -> new BoundGrimoireItem(new Item.Properties()));

    // --- NUMISMATICS ---
    public static final RegistryObject<Item> GOLD_COIN = ITEMS.register("gold_coin", () -> new Item(new Item.Properties()));

    // --- UNIQUE OBJECTS & ARTIFACTS ---
    public static final RegistryObject<Item> CRIMSON_INSIGHT_EYE = ITEMS.register("crimson_insight_eye", () -> new CrimsonInsightEyeItem(new Item.Properties()));
    /**
     * The three receptacle items each use their own class with default properties and are
     * constructed lazily like every other entry.
     */
    public static final RegistryObject<Item> ETHER_PHYLACTERY = ITEMS.register("ether_phylactery", () -> new EtherPhylacteryItem(new Item.Properties()));
    public static final RegistryObject<Item> RUNIC_CORE = ITEMS.register("runic_core", () -> new RunicCoreItem(new Item.Properties()));
    public static final RegistryObject<Item> COLLAPSED_STAR = ITEMS.register("collapsed_star", () -> new CollapsedStarItem(new Item.Properties()));

    // --- SCROLLS ---
    public static final RegistryObject<Item> FIREBALL_SCROLL = ITEMS.register("fireball_scroll", () -> new FireballScrollItem(new Item.Properties().m_41487_(16)));
    /**
     * Every scroll from here down passes 16 to m_41487_, except EXPLOSIVE_CONDENSATION_SCROLL,
     * which passes 1.
     */
    public static final RegistryObject<Item> WALL_SCROLL = ITEMS.register("wall_scroll", () -> new WallScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> FRONTIER_SCROLL = ITEMS.register("frontier_scroll", () -> new FrontierScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> SHADOW_CLONE_SCROLL = ITEMS.register("shadow_clone_scroll", () -> new ShadowCloneScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> FROST_ORB_SCROLL = ITEMS.register("frost_orb_scroll", () -> new FrostOrbScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> WIND_GUST_SCROLL = ITEMS.register("wind_gust_scroll", () -> new WindGustScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> STONE_CANNON_SCROLL = ITEMS.register("stone_cannon_scroll", () -> new StoneCannonScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> BLOOD_CONTRACT_SCROLL = ITEMS.register("blood_contract_scroll", () -> new BloodContractScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> MOB_PROTECTION_SCROLL = ITEMS.register("mob_protection_scroll", () -> new MobProtectionScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> PARASITIC_TOUCH_SCROLL = ITEMS.register("parasitic_touch_scroll", () -> new ParasiticTouchScrollItem(new Item.Properties().m_41487_(16)));
    /**
     * The two redstone scrolls are registered here but are not among the classes
     * GrimoireMenu.isSpellScroll accepts, so they cannot be placed in a grimoire slot.
     */
    public static final RegistryObject<Item> REDSTONE_TRANSMITTER_SCROLL = ITEMS.register("redstone_transmitter_scroll", () -> new RedstoneTransmitterScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> REDSTONE_RECEIVER_SCROLL = ITEMS.register("redstone_receiver_scroll", () -> new RedstoneReceiverScrollItem(new Item.Properties().m_41487_(16)));
    /**
     * SPELL_SCROLL is the first class GrimoireMenu.isSpellScroll tests; since that is an
     * instanceof test, subclasses of SpellScrollItem are accepted too.
     */
    public static final RegistryObject<Item> SPELL_SCROLL = ITEMS.register("spell_scroll", () -> new SpellScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> EXPLOSIVE_CONDENSATION_SCROLL = ITEMS.register("explosive_condensation_scroll", () -> new ExplosiveCondensationScrollItem(new Item.Properties().m_41487_(1)));


    /**
     * Attaches ITEMS to the given mod event bus so the suppliers above run when Forge fires item
     * registration; until that has happened, calling get() on any field above throws.
     */
    public static void register(IEventBus eventBus) { ITEMS.register(eventBus); }
}
