// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeSerializer: reads a recipe from JSON or the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Only the shapeless serializer exists here, out of the game's many.
     */
    RecipeSerializer<ShapelessRecipe> f_44077_ = register("crafting_shapeless", new ShapelessRecipe.Serializer());

    private static <S extends RecipeSerializer<?>> S register(String id, S serializer) {
        net.minecraftforge.registries.ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("minecraft", id), serializer);
        return serializer;
    }

    T m_6729_(ResourceLocation id, JsonObject json);

    @Nullable
    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);
}
