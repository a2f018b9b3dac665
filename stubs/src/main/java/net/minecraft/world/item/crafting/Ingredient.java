// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.Ingredient: which stacks a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), null);
    private final List<ItemStack> items;
    private final TagKey<Item> tag;

    private Ingredient(List<ItemStack> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(List.of(stacks), null);
    }

    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    public boolean m_43947_() {
        return items.isEmpty() && tag == null;
    }

    /** An empty ingredient accepts only an empty slot. */
    @Override
    public boolean test(ItemStack stack) {
        if (m_43947_()) return stack.m_41619_();
        if (tag != null) return stack.m_204117_(tag);
        for (ItemStack item : items) if (stack.m_150930_(item.m_41720_())) return true;
        return false;
    }

    /** {"item": id}, {"tag": id}, or an array of those. */
    public static Ingredient m_43917_(JsonElement json) {
        if (json.isJsonArray()) {
            List<ItemStack> all = new ArrayList<>();
            // Tags inside an array are dropped here, unlike the game, which keeps them.
            for (JsonElement e : json.getAsJsonArray()) all.addAll(m_43917_(e).items);
            return new Ingredient(all, null);
        }
        JsonObject obj = json.getAsJsonObject();
        // A tag wins when both keys appear; the game rejects an entry that names both.
        if (obj.has("tag")) return m_204132_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(obj.get("tag").getAsString())));
        ResourceLocation id = new ResourceLocation(obj.get("item").getAsString());
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null || !ForgeRegistries.ITEMS.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return m_43927_(new ItemStack(item));
    }

    /** The stacks this ingredient lists, as a count and the stacks. */
    public void m_43923_(FriendlyByteBuf buf) {
        // A tag ingredient writes no stacks, so it reads back empty; the game sends the tag's
        // items.
        buf.m_130130_(items.size());
        for (ItemStack item : items) buf.m_130055_(item);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < size; i++) items.add(buf.m_130267_());
        return new Ingredient(items, null);
    }
}
