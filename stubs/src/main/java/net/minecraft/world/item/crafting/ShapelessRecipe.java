// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.ShapelessRecipe: a crafting recipe whose
// ingredients may lie anywhere in the grid. The grid is the list of stacks handed to it.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;

public class ShapelessRecipe implements Recipe<SimpleContainer> {
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    /** Every non-empty stack is taken by one ingredient, and every ingredient takes one stack. */
    @Override
    public boolean m_5818_(SimpleContainer grid, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < grid.m_6643_(); i++) if (!grid.m_8020_(i).m_41619_()) stacks.add(grid.m_8020_(i));
        if (stacks.size() != ingredients.size()) return false;
        // Each ingredient takes the first remaining stack it accepts, with no backtracking; the
        // game searches for a full pairing, so overlapping ingredients that the game matches may
        // fail here.
        for (Ingredient ingredient : ingredients) {
            if (!stacks.removeIf(new java.util.function.Predicate<ItemStack>() {
                private boolean taken;

                @Override
                public boolean test(ItemStack s) {
                    if (taken || !ingredient.test(s)) return false;
                    return taken = true;
                }
            })) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(SimpleContainer grid, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.f_44077_;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            // The ingredient count goes unchecked here; the game rejects an empty list or more
            // ingredients than the grid holds.
            for (JsonElement e : GsonHelper.m_13933_(json, "ingredients")) ingredients.add(Ingredient.m_43917_(e));
            return new ShapelessRecipe(id, CraftingHelper.getItemStack(GsonHelper.m_13930_(json, "result"), true, true), ingredients);
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = buf.m_130242_(); i > 0; i--) ingredients.add(Ingredient.m_43940_(buf));
            return new ShapelessRecipe(id, buf.m_130267_(), ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe recipe) {
            buf.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) ingredient.m_43923_(buf);
            buf.m_130055_(recipe.result);
        }
    }
}
