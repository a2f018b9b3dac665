// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.crafting.CraftingHelper: only what the mod calls, written from its calls.
package net.minecraftforge.common.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public class CraftingHelper {
    // {"item": id, "count": n, "nbt": {...}}; items come from ForgeRegistries.ITEMS. The stand-in
    // reads "nbt" given as a JSON object only, not as an SNBT string.
    public static ItemStack getItemStack(JsonObject json, boolean readNBT, boolean disallowsAirInRecipe) {
        Item item = getItem(getString(json, "item"), disallowsAirInRecipe);
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        ItemStack stack = new ItemStack(item, count);
        if (readNBT && json.has("nbt")) {
            JsonElement nbt = json.get("nbt");
            if (!nbt.isJsonObject()) {
                throw new JsonSyntaxException("Invalid NBT Entry: expected a JSON object, got " + nbt);
            }
            stack.m_41751_(toCompound(nbt.getAsJsonObject()));
        }
        return stack;
    }

    private static Item getItem(String name, boolean disallowsAirInRecipe) {
        ResourceLocation id = ResourceLocation.m_135820_(name);
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) {
            throw new JsonSyntaxException("Unknown item '" + name + "'");
        }
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (disallowsAirInRecipe && item == Items.f_41852_) {
            throw new JsonSyntaxException("Invalid item: " + name);
        }
        return item;
    }

    private static String getString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        }
        return e.getAsString();
    }

    // Whole numbers become ints (longs when too big), other numbers doubles, booleans bytes.
    private static CompoundTag toCompound(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            if (value.isJsonObject()) {
                tag.m_128365_(key, toCompound(value.getAsJsonObject()));
            } else if (value.isJsonArray()) {
                tag.m_128365_(key, toList(value.getAsJsonArray()));
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                tag.m_128379_(key, value.getAsBoolean());
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                putNumber(tag, key, value.getAsJsonPrimitive());
            } else if (value.isJsonPrimitive()) {
                tag.m_128359_(key, value.getAsString());
            }
        }
        return tag;
    }

    private static void putNumber(CompoundTag tag, String key, JsonPrimitive number) {
        double d = number.getAsDouble();
        String text = number.getAsString();
        boolean whole = !text.contains(".") && !text.contains("e") && !text.contains("E");
        if (whole && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
            tag.m_128405_(key, number.getAsInt());
        } else if (whole) {
            // A whole number too big for an int becomes a long tag here, whereas Forge parses the
            // JSON object as SNBT text, where such an unsuffixed number fails to parse as an int
            // and is kept as a string tag.
            tag.m_128356_(key, number.getAsLong());
        } else {
            tag.m_128347_(key, d);
        }
    }

    // Lists of objects, strings or numbers (numbers as doubles).
    private static ListTag toList(JsonArray array) {
        ListTag list = new ListTag();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(toCompound(e.getAsJsonObject()));
            } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
                // Each number in a list becomes a double here, even a whole one, while Forge's
                // SNBT parse keeps whole numbers in a list as int tags.
                list.add(DoubleTag.m_128500_(e.getAsDouble()));
            } else if (e.isJsonPrimitive()) {
                list.add(StringTag.m_129297_(e.getAsString()));
            } else {
                throw new JsonSyntaxException("Unsupported NBT list entry " + e);
            }
        }
        return list;
    }
}
