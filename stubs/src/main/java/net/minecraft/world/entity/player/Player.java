// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: only what the mod calls, written from its calls.
// A player holds an inventory, abilities, food, experience, its open menu and its game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private boolean crouching;
    private net.minecraft.core.BlockPos sleepingPos;
    private int sleepCounter;
    public int f_36078_;
    /** The points collected towards the next level. */
    private int experiencePoints;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    public Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.m_20084_(profile.getId());
        this.f_36095_ = new InventoryMenu(inventory);
        this.f_36096_ = f_36095_;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    @Override
    public boolean m_20147_() {
        return abilities.f_35934_;
    }

    @Override
    public boolean m_6144_() {
        return crouching;
    }

    public void m_20260_(boolean crouching) {
        this.crouching = crouching;
    }

    public void m_5802_(net.minecraft.core.BlockPos bed) {
        this.sleepingPos = bed;
        this.sleepCounter = 0;
    }

    public boolean m_5803_() {
        return sleepingPos != null;
    }

    public int m_36318_() {
        return sleepCounter;
    }

    /** Leaves the bed: at once (the player got up) or after the night was slept through. */
    public void m_6145_(boolean wakeImmediately, boolean updateLevel) {
        if (sleepingPos == null) return;
        sleepingPos = null;
        // Minecraft sets the sleep counter to 100 unless the player wakes immediately, but this
        // stub always resets it to 0.
        sleepCounter = 0;
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerWakeUpEvent(this, wakeImmediately, updateLevel));
    }

    /** Collects XP points (Forge's XpChange may change or cancel them); every level needs more than the last. */
    public void m_6756_(int points) {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, points);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // Unlike Minecraft, which adds points as a fraction of a level and also raises total
        // experience and score, this stub keeps only whole points toward the next level.
        experiencePoints += event.getAmount();
        while (experiencePoints >= xpNeededForNextLevel()) {
            experiencePoints -= xpNeededForNextLevel();
            f_36078_++;
        }
        experiencePoints = Math.max(0, experiencePoints);
    }

    /** The game's level curve: 7 + 2 per level up to 15, 37 + 5 per level up to 30, then 112 + 9 per level. */
    private int xpNeededForNextLevel() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_6749_(int levels) {
        this.f_36078_ = Math.max(0, f_36078_ + levels);
    }

    /** Shown above the hotbar (action bar) or in chat. */
    public abstract void m_5661_(Component message, boolean actionBar);

    /** A sound only this player hears. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /** Throws the stack into the world in front of the player. */
    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) return null;
        // The randomly flag is ignored here, and unlike Minecraft this stub sets no pickup delay
        // or thrower on the dropped item.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_20256_(m_20154_().m_82490_(0.3));
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    public void m_6915_() {
        this.f_36096_ = f_36095_;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.index());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.index(), stack);
        }
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        // Minecraft caps the sleep counter at 100, but this stub lets it grow without limit.
        if (sleepingPos != null) sleepCounter++;
        if (f_36096_ != null && !m_9236_().m_5776_() && !f_36096_.m_6875_(this)) m_6915_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only the inventory and the level are written here, while Minecraft also saves experience
        // progress, total experience, score, food and abilities.
        tag.m_128365_("Inventory", inventory.save());
        tag.m_128405_("XpLevel", f_36078_);
        return super.m_20240_(tag);
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        inventory.load(tag.m_128437_("Inventory", 10));
        this.f_36078_ = tag.m_128451_("XpLevel");
    }
}
