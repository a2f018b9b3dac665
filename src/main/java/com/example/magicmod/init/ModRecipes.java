/*
 * Registers the inscription recipe serializer as grimal:inscription_crafting, the id recipe files
 * name to be parsed by it. The supplier hands back the shared
 * InscriptionRecipe.Serializer.INSTANCE, so the registry entry and direct uses of INSTANCE are the
 * same object.
 */
package com.example.magicmod.init;

import com.example.magicmod.recipe.InscriptionRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "grimal");

    // Enregistrement du Sérialiseur de la recette d'Inscription
    public static final RegistryObject<RecipeSerializer<InscriptionRecipe>> INSCRIPTION_SERIALIZER = SERIALIZERS.register("inscription_crafting",
            () -> InscriptionRecipe.Serializer.INSTANCE);

    public static void register(IEventBus eventBus) {
        SERIALIZERS.register(eventBus);
    }
}
