// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items: the vanilla items the mod and its data name.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every item here is a plain Item; the game gives snowball, fire charge, redstone and pointed
 * dripstone item classes that act on use.
 */
public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    public static final Item f_151087_ = register("pointed_dripstone", new Item(new Item.Properties()));

    static {
        // Plain materials that the mod's recipe data names.
        for (String id : new String[] {"coal", "iron_ingot", "copper_ingot", "gold_ingot", "diamond", "emerald", "quartz",
                "ender_pearl", "ender_eye"}) {
            register(id, new Item(new Item.Properties()));
        }
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
