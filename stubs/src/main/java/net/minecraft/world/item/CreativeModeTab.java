// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab: a tab of items in the creative inventory.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.generator = builder.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Runs the tab's generator, as the game does when the creative inventory is built. */
    public List<ItemStack> m_260957_() {
        displayItems.clear();
        generator.m_257865_(new ItemDisplayParameters(), displayItems::add);
        return displayItems;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component name) {
            this.displayName = name;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    /**
     * Carries nothing here, whereas the game's parameters hold the enabled feature flags, the
     * operator-permission flag and registry lookups.
     */
    public static class ItemDisplayParameters {
    }
}
