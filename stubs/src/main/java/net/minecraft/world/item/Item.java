// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Item: an item type and what using it does.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** The item each block is placed with. */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /**
     * Always passes here; the game's item starts eating when the item is food.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** Called when a stack of this item is read from its saved form. */
    public void m_142312_(CompoundTag tag) {
    }

    public void m_7836_(ItemStack stack, Level level, Player player) {
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_());
    }

    /** "item.<namespace>.<path>" of the registry name. */
    public String m_5524_() {
        var id = ForgeRegistries.ITEMS.getKey(this);
        // The game falls back to "item.unregistered_sadface" for an unregistered item; this stub
        // uses "item.unregistered".
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public boolean m_142522_(ItemStack stack) {
        return stack.m_41768_();
    }

    public int m_142158_(ItemStack stack) {
        return Math.round(13.0f - stack.m_41773_() * 13.0f / getMaxDamage(stack));
    }

    /**
     * Always full green here; the game's item shades the bar from green toward red as damage
     * rises.
     */
    public int m_142159_(ItemStack stack) {
        return 0xFF00FF00;
    }

    /** Forge: the stack's durability. */
    public int getMaxDamage(ItemStack stack) {
        return maxDamage;
    }

    /** Forge: whether crafting leaves something behind. */
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return false;
    }

    /** Forge: what crafting leaves behind in the grid. */
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return ItemStack.f_41583_;
    }

    public int m_41459_() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        // Gives the full namespaced id, where the game's item gives only the path.
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties m_41487_(int maxStackSize) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41486_() {
            // Stored here, but this stub's Item never reads it, unlike the game's, which keeps
            // such items from burning.
            this.fireResistant = true;
            return this;
        }
    }
}
