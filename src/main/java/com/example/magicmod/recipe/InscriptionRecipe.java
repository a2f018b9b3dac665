/*
 * Defines a recipe matched against a five-slot container: slot 0 and slot 1 must each satisfy
 * their own fixed ingredient, and slots 2 to 4 are matched against the remaining ingredients in
 * any order. The nested serializer builds the recipe either from JSON or from a network buffer,
 * and writes it back to a buffer in the same order the buffer reader expects. The mana cost is
 * carried alongside and exposed through getManaCost, but matching never looks at it.
 */
package com.example.magicmod.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;

import org.jetbrains.annotations.Nullable;

public class InscriptionRecipe implements Recipe<SimpleContainer> {
    
    private final ResourceLocation id;
    private final ItemStack output;
    /**
     * Index 0 is the centre item, index 1 the inscription stone, and indices 2 and up the
     * unordered inputs; the serializers always build it with five entries.
     */
    private final NonNullList<Ingredient> recipeItems;
    private final int manaCost;
    
    public InscriptionRecipe(ResourceLocation id, ItemStack output, NonNullList<Ingredient> recipeItems, int manaCost) {
        this.id = id;
        this.output = output;
        this.recipeItems = recipeItems;
        this.manaCost = manaCost;
    }
    
    @Override
    public boolean m_5818_(SimpleContainer pContainer, Level pLevel) {
        // When this level flag is set the recipe never matches, whatever the slots hold.
        if (pLevel.m_5776_()) return false;
        
        // 检查中心参与物 (索引 0)
        if (!recipeItems.get(0).test(pContainer.m_8020_(0))) {
            return false;
        }
        
        // 检查铭纹石 (索引 1)
        if (!recipeItems.get(1).test(pContainer.m_8020_(1))) {
            return false;
        }
        
        // 检查 3 个输入槽 (索引 2-4) - 无序匹配
        List<ItemStack> inputs = new ArrayList<>();
        // Slot contents are copied into a list so that matched stacks can be removed one by one
        // below.
        for (int i = 2; i < 5; i++) {
            ItemStack stack = pContainer.m_8020_(i);
            if (!stack.m_41619_()) {
                inputs.add(stack);
            }
        }
        
        // 获取配方中的物品列表 (索引 2+)，跳过用于填充的空原料
        List<Ingredient> required = new ArrayList<>();
        for (int i = 2; i < recipeItems.size(); i++) {
            if (!recipeItems.get(i).m_43947_()) {
                required.add(recipeItems.get(i));
            }
        }
        
        // Counts must agree before matching, so two required ingredients against three filled
        // slots fail here at once.
        if (inputs.size() != required.size()) return false;
        
        // 检查是否一一匹配
        for (Ingredient req : required) {
            boolean found = false;
            // Each requirement takes the first remaining stack it accepts, and removing that stack
            // stops one stack from satisfying two requirements.
            for (int i = 0; i < inputs.size(); i++) {
                if (req.test(inputs.get(i))) {
                    found = true;
                    // The break right after the removal stops the index loop from stepping over
                    // the element that shifted into this position.
                    inputs.remove(i);
                    break;
                }
            }
            if (!found) return false;
        }
        
        // Since the counts were equal and every requirement removed one stack, the list is empty
        // at this point whenever this line is reached.
        return inputs.isEmpty();
    }
    
    public int getManaCost() {
        return manaCost;
    }
    
    @Override
    public ItemStack m_5874_(SimpleContainer pContainer, RegistryAccess pRegistryAccess) {
        return output.m_41777_();
    }
    
    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        // The recipe accepts any width and height.
        return true;
    }
    
    @Override
    public ItemStack m_8043_(RegistryAccess pRegistryAccess) {
        return output.m_41777_();
    }
    @Override
    public NonNullList<Ingredient> m_7527_() {
        return recipeItems;
    }
    
    @Override
    public ResourceLocation m_6423_() {
        return id;
    }
    
    @Override
    public RecipeSerializer<?> m_7707_() {
        return Serializer.INSTANCE;
    }
    
    @Override
    public RecipeType<?> m_6671_() {
        return Type.INSTANCE;
    }
    
    public static class Type implements RecipeType<InscriptionRecipe> {
        private Type() {}
        public static final Type INSTANCE = new Type();
        public static final String ID = "inscription_crafting";
    }
    
    public static class Serializer implements RecipeSerializer<InscriptionRecipe> {
        public static final Serializer INSTANCE = new Serializer();
        /**
         * The serializer's ID and the type's ID share the same path.
         */
        public static final ResourceLocation ID = new ResourceLocation("grimal", "inscription_crafting");
        
        @Override
        public InscriptionRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
            ItemStack output = CraftingHelper.getItemStack(GsonHelper.m_13930_(pSerializedRecipe, "output"), true, true);
            int manaCost = GsonHelper.m_13927_(pSerializedRecipe, "mana_cost");
            
            JsonArray ingredients = GsonHelper.m_13933_(pSerializedRecipe, "ingredients");
            // There are always five slots, so an array of two entries leaves indices 2 to 4 as the
            // default ingredient, and entries past the fifth are ignored.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(5, Ingredient.f_43901_);
            
            for (int i = 0; i < inputs.size(); i++) {
                if (i < ingredients.size()) {
                    inputs.set(i, Ingredient.m_43917_(ingredients.get(i)));
                }
            }
            
            return new InscriptionRecipe(pRecipeId, output, inputs, manaCost);
        }
        
        @Override
        public @Nullable InscriptionRecipe m_8005_(ResourceLocation pRecipeId, FriendlyByteBuf pBuffer) {
            // The read order (five ingredients, then output, then mana cost) must mirror the write
            // order below, or every later field is misread.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(5, Ingredient.f_43901_);
            for (int i = 0; i < inputs.size(); i++) {
                inputs.set(i, Ingredient.m_43940_(pBuffer));
            }
            ItemStack output = pBuffer.m_130267_();
            int manaCost = pBuffer.readInt();
            return new InscriptionRecipe(pRecipeId, output, inputs, manaCost);
        }
        
        @Override
        public void m_6178_(FriendlyByteBuf pBuffer, InscriptionRecipe pRecipe) {
            // Every entry of the list is written, so it must hold exactly five for the reader to
            // stay aligned.
            for (Ingredient ing : pRecipe.m_7527_()) {
                ing.m_43923_(pBuffer);
            }
            // The registry argument is null here because that method ignores it.
            pBuffer.writeItemStack(pRecipe.m_8043_(null), false);
            pBuffer.writeInt(pRecipe.getManaCost());
        }
    }
}
