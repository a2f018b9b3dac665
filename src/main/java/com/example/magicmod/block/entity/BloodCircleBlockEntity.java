/*
 * Holds a blood circle's state: three one-item slots, owner UUID and name, active, crafted and
 * sealing flags, and a redstone role with a channel and a powered flag. Setters mark the entity
 * changed with m_6596_(). When m_5776_() is false, most of them also call m_7260_ so clients get
 * the m_5995_ tag, which onDataPacket reads back through m_142466_. Owner, active state, items and
 * channel are mirrored into BloodCircleSavedData by updateSavedData. Transmitter and receiver
 * membership in RedstoneNetworkSavedData is set up by setRedstoneChannel and restored again by
 * onLoad. serverTick passes the entity to BloodCircleSpells.tickActiveSpell only when m_46467_()
 * is a multiple of 20.
 */
package com.example.magicmod.block.entity;

import com.example.magicmod.init.ModBlockEntities;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class BloodCircleBlockEntity extends BlockEntity {
    private static final Logger LOGGER = LogUtils.getLogger();

    // 3 item slots
    private final NonNullList<ItemStack> items =
            NonNullList.m_122780_(3, ItemStack.f_41583_);

    /**
     * This is null until setOwnerUUID or a loaded "owner" key sets it. While it is null,
     * updateSavedData, the network step of setRedstoneChannel and the network re-registration in
     * onLoad all do nothing.
     */
    private UUID ownerUUID;
    /**
     * Starts as true, and m_142466_ sets it back to true whenever the "active" key is missing.
     */
    private boolean active = true;
    private boolean isCrafted = false;
    /**
     * m_183515_ never writes this flag and m_142466_ never reads it, so it exists only in memory.
     * setSealing neither marks the entity changed nor syncs it.
     */
    private boolean isSealing = false;

    /**
     * Redstone mode: "NONE" (inactive), "TRANSMITTER" (reads power, registers channel),
     * or "RECEIVER" (has channel, powers circle when channel is active).
     */
    private String redstoneRole = "NONE";
    /**
     * An empty string means no channel. setRedstoneChannel trims its input, so a blank name also
     * counts as no channel.
     */
    private String redstoneChannel = "";
    private boolean redstonePowered = false;

    // Persisted owner name
    private String ownerName = "";

    public BloodCircleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BLOOD_CIRCLE_BE.get(), pos, state);
    }

    // ===== Sealing State =====

    public boolean isSealing() { return isSealing; }

    public void setSealing(boolean sealing) {
        this.isSealing = sealing;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BloodCircleBlockEntity be) {
        // Example: the spell runs at m_46467_() values 0, 20 and 40, and the method returns at
        // once for 1 through 19.
        if (level.m_46467_() % 20 != 0) return;

        // Any Throwable from the spell code is logged and swallowed, so a failure never propagates
        // out of this tick.
        try {
            com.example.magicmod.mana.BloodCircleSpells.tickActiveSpell(be, level, pos);
        } catch (Throwable t) { LOGGER.error("Blood circle spell failed at {}", pos, t); }
    }

    // ===== Getters & Setters =====

    public NonNullList<ItemStack> getItems() {
        // This returns the live list. Changes made through it skip m_6596_(), updateSavedData and
        // the client sync that the other item methods perform.
        return items;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /**
     * Pushes the current state of this circle to the SavedData.
     * Call this whenever active state, owner, or contents change.
     */
    public void updateSavedData() {
        // Returns early when there is no level, when m_5776_() is true, when there is no owner, or
        // when m_7654_() is null. A circle without an owner is therefore never recorded.
        if (f_58857_ == null || f_58857_.m_5776_() || ownerUUID == null || f_58857_.m_7654_() == null) return;
        try {
            // The record is keyed by owner, the dimension id as a string and f_58858_. It also
            // carries the active flag and the spell name that BloodCircleSpells works out for this
            // entity.
            String dimId = f_58857_.m_46472_().m_135782_().toString();
            String spell = com.example.magicmod.mana.BloodCircleSpells.getSpellDisplayNameForEntity(this);
            com.example.magicmod.mana.BloodCircleSavedData.get(f_58857_.m_7654_())
                    .registerOrUpdate(ownerUUID, dimId, f_58858_, active, spell);
        } catch (Throwable t) { LOGGER.error("Blood circle at {} not recorded in the saved data", f_58858_, t); }
    }

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
        // Unlike setActive, this method records the owner in saved data but sends no m_7260_ block
        // update.
        m_6596_();
        updateSavedData();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        m_6596_();
        updateSavedData();
        // m_7731_ runs only when the ACTIVE property exists and differs from the new value. For
        // example, a state with ACTIVE=true and active=false is rewritten with ACTIVE=false using
        // flag 3. The m_7260_ call afterwards is sent even when the state was left unchanged.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // Update block state
            BlockState currentState = m_58900_();
            if (currentState.m_61138_(com.example.magicmod.block.BloodCircleBlock.ACTIVE)) {
                boolean stateActive = currentState.m_61143_(com.example.magicmod.block.BloodCircleBlock.ACTIVE);
                if (stateActive != active) {
                    f_58857_.m_7731_(f_58858_, currentState.m_61124_(com.example.magicmod.block.BloodCircleBlock.ACTIVE, active), 3);
                }
            }
            // Sync to client
            f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    public void toggleActive() {
        // Going through setActive keeps the saved data, the ACTIVE property and client sync
        // consistent with the flipped value.
        setActive(!this.active);
    }

    public boolean isCrafted() {
        return isCrafted;
    }

    public void setCrafted(boolean crafted) {
        this.isCrafted = crafted;
        // Unlike setActive, this method does not call updateSavedData, so the crafted flag stays
        // out of BloodCircleSavedData.
        m_6596_();
        // Sync to client
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    public boolean addItem(ItemStack itemStack) {
        // Puts a copy of the given stack, cut down with m_41764_(1), into the first slot that is
        // m_41619_(). Example: with slots [A, empty, empty] and a stack of five B, slot 1 gets the
        // copy and the method returns true. It returns false and changes nothing when all three
        // slots are filled.
        for (int i = 0; i < 3; i++) {
            if (items.get(i).m_41619_()) {
                ItemStack single = itemStack.m_41777_();
                single.m_41764_(1);
                items.set(i, single);
                m_6596_();
                updateSavedData();
                if (f_58857_ != null && !f_58857_.m_5776_()) {
                    f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
                }
                return true;
            }
        }
        return false;
    }

    public ItemStack removeLastItem() {
        // Scans from slot 2 down to 0. When slots are filled only by addItem, the item added most
        // recently comes out first. It empties the slot and returns a copy of its stack. If every
        // slot is empty, it returns ItemStack.f_41583_ with no side effects.
        for (int i = 2; i >= 0; i--) {
            ItemStack itemStack = items.get(i);
            if (!itemStack.m_41619_()) {
                ItemStack copy = itemStack.m_41777_();
                items.set(i, ItemStack.f_41583_);
                m_6596_();
                updateSavedData();
                if (f_58857_ != null && !f_58857_.m_5776_()) {
                    f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
                }
                return copy;
            }
        }
        return ItemStack.f_41583_;
    }

    public void clear() {
        for (int i = 0; i < 3; i++) {
            items.set(i, ItemStack.f_41583_);
        }
        // This method marks the entity changed, updates saved data and syncs even when all slots
        // were already empty.
        m_6596_();
        updateSavedData();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    public int getItemCount() {
        int count = 0;
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) count++;
        }
        // The result counts non-empty slots, so it ranges from 0 to 3.
        return count;
    }

    // ===== Redstone Role & Channel Getters =====

    /**
     * Returns "NONE", "TRANSMITTER", or "RECEIVER".
     */
    public String getRedstoneRole() {
        return redstoneRole != null ? redstoneRole : "NONE";
    }

    public void setRedstoneRole(String role) {
        // The role is stored exactly as given, with null turned into "NONE". isTransmitter and
        // isReceiver compare it without regard to case. No network registration happens here:
        // setRedstoneChannel acts on the role set at the time it runs, so the role must be set
        // before the channel.
        this.redstoneRole = role != null ? role : "NONE";
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    public boolean isTransmitter() {
        // A null role matches neither check, because equalsIgnoreCase returns false for null.
        return "TRANSMITTER".equalsIgnoreCase(redstoneRole);
    }

    public boolean isReceiver() {
        return "RECEIVER".equalsIgnoreCase(redstoneRole);
    }

    /**
     * Returns the signal channel name this circle is connected to.
     * Returns empty string if not connected to any channel.
     */
    public String getRedstoneChannel() {
        return redstoneChannel != null ? redstoneChannel : "";
    }

    public void setRedstoneChannel(String channel) {
        this.redstoneChannel = (channel != null) ? channel.trim() : "";
        m_6596_();
        updateSavedData();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);

            // Register/update this transmitter or receiver in the global network
            if (ownerUUID != null && f_58857_.m_7654_() != null) {
                com.example.magicmod.mana.RedstoneNetworkSavedData netData =
                    com.example.magicmod.mana.RedstoneNetworkSavedData.get(f_58857_.m_7654_());
                net.minecraft.resources.ResourceLocation dim = f_58857_.m_46472_().m_135782_();

                // The transmitter reads m_276867_ at its own position and stores the result with
                // setRedstonePowered. It updates POWERED only if the property exists and differs,
                // then reports the same value with setTransmitterSignal.
                if (isTransmitter() && !this.redstoneChannel.isEmpty()) {
                    netData.registerTransmitter(ownerUUID, redstoneChannel, dim, f_58858_, f_58857_.m_7654_());
                    // Immediately update signal based on current redstone power
                    boolean currentPower = f_58857_.m_276867_(f_58858_);
                    this.setRedstonePowered(currentPower);
                    // Force block state POWERED update
                    BlockState state = this.m_58900_();
                    if (state.m_61138_(com.example.magicmod.block.BloodCircleBlock.POWERED)
                            && state.m_61143_(com.example.magicmod.block.BloodCircleBlock.POWERED) != currentPower) {
                        f_58857_.m_7731_(f_58858_, state.m_61124_(com.example.magicmod.block.BloodCircleBlock.POWERED, currentPower), 3);
                    }
                    netData.setTransmitterSignal(ownerUUID, redstoneChannel, dim, f_58858_, currentPower, f_58857_.m_7654_());
                } else if (isReceiver() && !this.redstoneChannel.isEmpty()) {
                    netData.registerReceiver(ownerUUID, redstoneChannel, dim, f_58858_, f_58857_.m_7654_());
                    // Sync powered state from channel immediately
                    boolean channelActive = netData.isChannelActive(ownerUUID, redstoneChannel);
                    this.setRedstonePowered(channelActive);
                    BlockState state = this.m_58900_();
                    if (state.m_61138_(com.example.magicmod.block.BloodCircleBlock.POWERED)
                            && state.m_61143_(com.example.magicmod.block.BloodCircleBlock.POWERED) != channelActive) {
                        state = state.m_61124_(com.example.magicmod.block.BloodCircleBlock.POWERED, channelActive);
                        f_58857_.m_7731_(f_58858_, state, 3);
                    }
                    // Notify neighbours so the receiver visually powers surrounding blocks
                    com.example.magicmod.block.BloodCircleBlock.updateNeighbours(state, f_58857_, f_58858_);
                } else if (this.redstoneChannel.isEmpty()) {
                    // No channel: remove from network and revert powered state
                    netData.unregister(ownerUUID, dim, f_58858_, f_58857_.m_7654_());
                    this.setRedstonePowered(false);
                    BlockState state = this.m_58900_();
                    if (state.m_61138_(com.example.magicmod.block.BloodCircleBlock.POWERED)
                            && state.m_61143_(com.example.magicmod.block.BloodCircleBlock.POWERED)) {
                        state = state.m_61124_(com.example.magicmod.block.BloodCircleBlock.POWERED, false);
                        f_58857_.m_7731_(f_58858_, state, 3);
                    }
                    // Notify neighbours so the circle visually stops powering
                    com.example.magicmod.block.BloodCircleBlock.updateNeighbours(state, f_58857_, f_58858_);
                }
            }
        }
    }

    /**
     * Returns true if this circle is currently marked as redstone powered.
     */
    public boolean isRedstonePowered() {
        return redstonePowered;
    }

    public void setRedstonePowered(boolean powered) {
        // Only the field changes here, plus a sync. Keeping the POWERED property and neighbours in
        // step is left to the callers.
        this.redstonePowered = powered;
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    // ===== Owner Name Getters & Setters =====

    /**
     * Returns the owner's player name as stored on this circle.
     * May be empty string if never set.
     */
    public String getOwnerName() {
        return ownerName != null ? ownerName : "";
    }

    public void setOwnerName(String name) {
        this.ownerName = (name != null) ? name : "";
        // The name is only marked as changed. It is neither synced with m_7260_ nor recorded in
        // saved data.
        m_6596_();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // updateSavedData runs before the redstone step, so a circle with an owner is recorded
        // even if it has no redstone role.
        updateSavedData();

        // Re-register persisted channel + powered state into the network after load.
        if (f_58857_ != null && !f_58857_.m_5776_() && f_58857_.m_7654_() != null && ownerUUID != null) {
            com.example.magicmod.mana.RedstoneNetworkSavedData netData =
                com.example.magicmod.mana.RedstoneNetworkSavedData.get(f_58857_.m_7654_());
            net.minecraft.resources.ResourceLocation dim = f_58857_.m_46472_().m_135782_();

            // These steps repeat those of setRedstoneChannel but write the fields directly rather
            // than through the setters. The transmitter's POWERED property is not touched, and
            // only the branch that drops a receiver's channel calls m_6596_().
            if (isTransmitter() && !getRedstoneChannel().isEmpty()) {
                // Transmitter: recheck current redstone power and push to network
                netData.registerTransmitter(ownerUUID, redstoneChannel, dim, f_58858_, f_58857_.m_7654_());
                boolean currentPower = f_58857_.m_276867_(f_58858_);
                this.redstonePowered = currentPower;
                netData.setTransmitterSignal(ownerUUID, redstoneChannel, dim, f_58858_, currentPower, f_58857_.m_7654_());
            } else if (isReceiver() && !getRedstoneChannel().isEmpty()) {
                // Receiver: check if the persisted channel still exists in the network
                if (!netData.hasChannel(ownerUUID, redstoneChannel)) {
                    // Channel no longer exists  IMMEDIATELY revert powered state
                    this.redstoneChannel = "";
                    this.redstonePowered = false;
                    m_6596_(); // Mark dirty so state is saved
                    // Update block state to unpowered
                    BlockState state = this.m_58900_();
                    if (state.m_61138_(com.example.magicmod.block.BloodCircleBlock.POWERED)
                            && state.m_61143_(com.example.magicmod.block.BloodCircleBlock.POWERED)) {
                        f_58857_.m_7731_(f_58858_,
                            state.m_61124_(com.example.magicmod.block.BloodCircleBlock.POWERED, false),
                            3);
                    }
                } else {
                    // Channel exists, re-register and sync powered state
                    netData.registerReceiver(ownerUUID, redstoneChannel, dim, f_58858_, f_58857_.m_7654_());
                    boolean channelActive = netData.isChannelActive(ownerUUID, redstoneChannel);
                    // This acts only when the stored flag differs from the channel. Example: a
                    // saved redstonePowered=true with an inactive channel sets the field to false,
                    // POWERED to false and notifies neighbours.
                    if (this.redstonePowered != channelActive) {
                        this.redstonePowered = channelActive;
                        BlockState state = this.m_58900_();
                        if (state.m_61138_(com.example.magicmod.block.BloodCircleBlock.POWERED)) {
                            state = state.m_61124_(com.example.magicmod.block.BloodCircleBlock.POWERED, channelActive);
                            f_58857_.m_7731_(f_58858_, state, 3);
                        }
                        com.example.magicmod.block.BloodCircleBlock.updateNeighbours(state, f_58857_, f_58858_);
                    }
                }
            }
        }
    }

    // ===== NBT =====

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        // Every string key falls back to its default when null, so the tag never holds a null
        // string.
        ContainerHelper.m_18976_(nbt, items, true);
        if (ownerUUID != null) {
            // With no owner the key is left out, and m_142466_ then keeps whatever ownerUUID was
            // already set.
            nbt.m_128362_("owner", ownerUUID);
        }
        nbt.m_128379_("active", active);
        nbt.m_128379_("isCrafted", isCrafted);
        nbt.m_128359_("redstoneRole", redstoneRole != null ? redstoneRole : "NONE");
        nbt.m_128359_("redstoneChannel", redstoneChannel != null ? redstoneChannel : "");
        nbt.m_128379_("redstonePowered", redstonePowered);
        nbt.m_128359_("ownerName", ownerName != null ? ownerName : "");
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // The list is cleared before reading, so slots missing from the tag don't keep stacks from
        // before this load or from an earlier client sync.
        items.clear();
        ContainerHelper.m_18980_(nbt, items);
        if (nbt.m_128403_("owner")) {
            ownerUUID = nbt.m_128342_("owner");
        }
        // active and isCrafted reset to their defaults when their keys are missing. Role, channel,
        // powered and ownerName instead keep their current values when their keys are absent.
        if (nbt.m_128441_("active")) {
            active = nbt.m_128471_("active");
        } else {
            active = true; // default: active
        }
        if (nbt.m_128441_("isCrafted")) {
            isCrafted = nbt.m_128471_("isCrafted");
        } else {
            isCrafted = false; // default: not crafted
        }
        if (nbt.m_128441_("redstoneRole")) {
            redstoneRole = nbt.m_128461_("redstoneRole");
        }
        if (nbt.m_128441_("redstoneChannel")) {
            redstoneChannel = nbt.m_128461_("redstoneChannel");
        }
        if (nbt.m_128441_("redstonePowered")) {
            redstonePowered = nbt.m_128471_("redstonePowered");
        }
        if (nbt.m_128441_("ownerName")) {
            ownerName = nbt.m_128461_("ownerName");
        }
    }

    // ===== Sync to Client =====

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection net,
                             ClientboundBlockEntityDataPacket packet) {
        // A packet without a tag is ignored. Otherwise the client state is replaced through the
        // same m_142466_ used for loading, so the same rules for missing keys apply.
        if (packet.m_131708_() != null) {
            m_142466_(packet.m_131708_());
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The tag sent to clients comes from m_187482_(), and onDataPacket reads it back with
        // m_142466_.
        return m_187482_();
    }
}
