// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeManager: the recipes of the loaded data.
// Each "data/<ns>/recipes/<path>.json" is read by the serializer its "type" names; unknown types are skipped.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private List<Recipe<?>> recipes;

    private List<Recipe<?>> recipes() {
        // Recipes are read once on first use and never reloaded, while the game rebuilds them on
        // each data reload.
        if (recipes == null) {
            recipes = new ArrayList<>();
            for (Map.Entry<ResourceLocation, JsonObject> e : standin.DataPack.list("recipes").entrySet()) {
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(e.getValue().get("type").getAsString()));
                if (serializer != null) recipes.add(serializer.m_6729_(e.getKey(), e.getValue()));
            }
        }
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : recipes()) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }
}
