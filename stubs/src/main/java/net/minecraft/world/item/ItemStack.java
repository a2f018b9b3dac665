// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack: an item with its count, tag and damage.
package net.minecraft.world.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int n) {
        m_41764_(count + n);
    }

    public void m_41774_(int n) {
        m_41769_(-n);
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    public boolean m_204117_(TagKey<Item> tag) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        return id != null && tag.contains(id);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public ItemStack m_255036_(int count) {
        ItemStack copy = m_41777_();
        if (!copy.m_41619_()) copy.m_41764_(count);
        return copy;
    }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack m_41620_(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack split = m_255036_(taken);
        m_41774_(taken);
        return split;
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && java.util.Objects.equals(a.tag, b.tag);
    }

    // --- tag ---

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", String.valueOf(id));
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", 10)) {
            stack.tag = in.m_128469_("tag").m_6426_();
            item.m_142312_(stack.tag);
        }
        return stack;
    }

    // --- damage ---

    public boolean m_41763_() {
        return !m_41619_() && m_41776_() > 0;
    }

    public int m_41776_() {
        return m_41720_().getMaxDamage(this);
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    /** Wears the stack; at its durability it breaks, with onBroken told first. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().m_5776_() || !m_41763_()) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        // There is no Unbreaking roll here, so every point of amount wears the stack, and a break
        // awards no stat; the game's stack rolls Unbreaking and counts the break.
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // --- use, through the item ---

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public InteractionResult m_41661_(UseOnContext context) {
        return m_41720_().m_6225_(context);
    }

    public void m_41731_(Level level, LivingEntity entity, int remaining) {
        m_41720_().m_5929_(level, entity, this, remaining);
    }

    public void m_41674_(Level level, LivingEntity entity, int remaining) {
        m_41720_().m_5551_(this, level, entity, remaining);
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    public Component m_41786_() {
        // The name is taken as plain text here; the game reads it as a JSON text component.
        if (tag != null && tag.m_128469_("display").m_128441_("Name")) {
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        return m_41720_().m_7626_(this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Always empty here; the game's stack answers with the capabilities its item and attach
        // events gave it.
        return LazyOptional.empty();
    }

    @Override
    public String toString() {
        // Appends the tag, which the game's stack leaves out of its text.
        return m_41613_() + " " + m_41720_() + (m_41782_() ? " " + tag : "");
    }
}
