// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.ItemEntity: an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6027_(x, y, z);
        // No random starting motion is given, unlike Minecraft's constructor.
        this.item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    /** Falls, and after half a second a player it touches picks it up (what fits in the inventory). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        applyMotion();
        // Age-based half second; Minecraft uses a settable pickup delay and despawns items after
        // five minutes.
        if (f_19797_ < 10 || m_9236_().m_5776_()) return;
        for (Player player : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(1.0), p -> !p.m_5833_())) {
            player.m_150109_().m_36054_(item);
            if (item.m_41619_()) {
                m_146870_();
                return;
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
}
