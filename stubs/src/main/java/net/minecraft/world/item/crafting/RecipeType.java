// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeType: a kind of recipe.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<ShapelessRecipe> f_44107_ = new RecipeType<>() {};
}
