/*
 * Keeps, per owner UUID, named channels that each list transmitter and receiver block locations
 * across dimensions, and saves them as one object fetched through get. A transmitter reports its
 * power with setTransmitterSignal, and a channel counts as on while any location is in its
 * activeTransmitters set. Each on/off change is pushed by notifyReceivers to loaded blood-circle
 * blocks at the receiver locations. The register methods first call unregister, so a position is
 * moved rather than duplicated among that owner's channels, and deleteChannel resets the blocks of
 * the channel it removes. The public methods lock this instance, except that setTransmitterSignal
 * locks only while it changes state and notifies after releasing the lock.
 */
package com.example.magicmod.mana;

import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.init.ModBlocks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

public class RedstoneNetworkSavedData extends SavedData {

    private static final String DATA_NAME = "grimal_redstone_network";

    /**
     * Equality and hash combine dimension and position, so a separately built instance for the
     * same block matches in the synchronized sets and in their remove calls.
     */
    public static class BlockLocation {
        public final ResourceLocation dimension;
        public final BlockPos pos;

        public BlockLocation(ResourceLocation dimension, BlockPos pos) {
            this.dimension = dimension;
            this.pos = pos;
        }

        /**
         * The dimension is written as its string form and the position as a single long; load
         * reverses both.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("dim", dimension.toString());
            tag.m_128356_("pos", pos.m_121878_());
            return tag;
        }

        public static BlockLocation load(CompoundTag tag) {
            ResourceLocation dim = new ResourceLocation(tag.m_128461_("dim"));
            BlockPos pos = BlockPos.m_122022_(tag.m_128454_("pos"));
            return new BlockLocation(dim, pos);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BlockLocation that)) return false;
            return Objects.equals(dimension, that.dimension) && Objects.equals(pos, that.pos);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dimension, pos);
        }
    }

    /**
     * active is only true while transmitters is non-empty. activeTransmitters is saved with the
     * channel, so after a load the channel stays on while any of them is still powered.
     */
    public static class ChannelData {
        public final String name;
        public boolean active = false;
        
        /**
         * setTransmitterSignal adds each location here before it can enter activeTransmitters, and
         * unregister removes a location from all three sets together.
         */
        public final Set<BlockLocation> transmitters = Collections.synchronizedSet(new HashSet<>());
        public final Set<BlockLocation> receivers = Collections.synchronizedSet(new HashSet<>());

        /**
         * setTransmitterSignal and unregister derive active from whether this set is non-empty;
         * for example, with two powered transmitters, unpowering one leaves the channel on.
         */
        public final Set<BlockLocation> activeTransmitters = Collections.synchronizedSet(new HashSet<>());

        public ChannelData(String name) {
            this.name = name;
        }

        /**
         * Writes the name, the active flag and three lists of locations, under the keys that load
         * reads back.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("name", this.name);
            tag.m_128379_("active", this.active);

            ListTag txList = new ListTag();
            for (BlockLocation loc : this.transmitters) txList.add(loc.save());
            tag.m_128365_("transmitters", txList);

            ListTag rxList = new ListTag();
            for (BlockLocation loc : this.receivers) rxList.add(loc.save());
            tag.m_128365_("receivers", rxList);

            ListTag activeList = new ListTag();
            for (BlockLocation loc : this.activeTransmitters) activeList.add(loc.save());
            tag.m_128365_("active_transmitters", activeList);
            
            return tag;
        }

        public static ChannelData load(CompoundTag tag) {
            String name = tag.m_128461_("name");
            ChannelData data = new ChannelData(name);
            
            ListTag txList = tag.m_128437_("transmitters", 10);
            for (int i = 0; i < txList.size(); i++) {
                data.transmitters.add(BlockLocation.load(txList.m_128728_(i)));
            }

            ListTag rxList = tag.m_128437_("receivers", 10);
            for (int i = 0; i < rxList.size(); i++) {
                data.receivers.add(BlockLocation.load(rxList.m_128728_(i)));
            }

            ListTag activeList = tag.m_128437_("active_transmitters", 10);
            for (int i = 0; i < activeList.size(); i++) {
                data.activeTransmitters.add(BlockLocation.load(activeList.m_128728_(i)));
            }

            // The saved flag is ignored when no transmitter is present, so a tag with active true
            // and an empty transmitters list loads as off.
            if (data.transmitters.isEmpty()) {
                data.active = false;
            } else {
                data.active = tag.m_128471_("active");
            }

            return data;
        }
    }

    /**
     * Owner UUID to channel name to channel; names are stored trimmed by getOrCreateChannel, and
     * concurrent maps let unregister remove entries while other code reads them.
     */
    private final Map<UUID, Map<String, ChannelData>> playerNetworks = new ConcurrentHashMap<>();
    /**
     * Holds the "owner:channel" keys, or "all:channel" when there is no owner, of channels whose
     * receivers are currently being updated, so a nested notify for the same key returns at once.
     */
    private final Set<String> processingChannels = Collections.synchronizedSet(new HashSet<>());

    /**
     * The data is kept in the overworld's storage under DATA_NAME, so every dimension shares this
     * one instance; load is used when saved data exists, and the constructor otherwise.
     */
    public static RedstoneNetworkSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(RedstoneNetworkSavedData::load, RedstoneNetworkSavedData::new, DATA_NAME);
    }

    /**
     * Holds counts taken when getChannelInfosForPlayer builds it, so later registrations do not
     * change it.
     */
    public static class ChannelInfo {
        public final String name;
        public final int transmitters;
        public final int receivers;

        public ChannelInfo(String name, int transmitters, int receivers) {
            this.name = name;
            this.transmitters = transmitters;
            this.receivers = receivers;
        }
    }

    /**
     * Returns a copy of the names, or an empty list for a null or unknown owner.
     */
    public synchronized List<String> getChannelsForPlayer(UUID playerUUID) {
        if (playerUUID == null) return Collections.emptyList();
        Map<String, ChannelData> map = playerNetworks.get(playerUUID);
        return map == null ? Collections.emptyList() : new ArrayList<>(map.keySet());
    }

    public synchronized List<ChannelInfo> getChannelInfosForPlayer(UUID playerUUID) {
        if (playerUUID == null) return Collections.emptyList();
        Map<String, ChannelData> map = playerNetworks.get(playerUUID);
        if (map == null) return Collections.emptyList();

        List<ChannelInfo> list = new ArrayList<>();
        for (ChannelData channel : map.values()) {
            list.add(new ChannelInfo(channel.name, channel.transmitters.size(), channel.receivers.size()));
        }
        return list;
    }

    /**
     * The name is trimmed the same way getOrCreateChannel stores it, so " main " finds "main".
     */
    public synchronized boolean hasChannel(UUID playerUUID, String channelName) {
        if (playerUUID == null || channelName == null) return false;
        Map<String, ChannelData> map = playerNetworks.get(playerUUID);
        if (map == null) return false;
        return map.containsKey(channelName.trim());
    }

    /**
     * Returns null for a null owner or a null or blank name. It marks the data as changed even
     * when the channel already existed.
     */
    public synchronized ChannelData getOrCreateChannel(UUID playerUUID, String channelName) {
        if (playerUUID == null || channelName == null || channelName.trim().isEmpty()) return null;
        String cleanName = channelName.trim();
        Map<String, ChannelData> map = playerNetworks.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>());
        ChannelData channel = map.computeIfAbsent(cleanName, ChannelData::new);
        this.m_77762_();
        return channel;
    }

    /**
     * Besides reading, this clears a leftover active flag when no transmitters remain, so the
     * answer matches the rule that a channel without transmitters is off.
     */
    public synchronized boolean isChannelActive(UUID playerUUID, String channelName) {
        if (playerUUID == null || channelName == null) return false;
        Map<String, ChannelData> map = playerNetworks.get(playerUUID);
        if (map == null) return false;
        ChannelData data = map.get(channelName.trim());
        if (data == null) return false;
        if (data.transmitters.isEmpty()) {
            data.active = false;
            return false;
        }
        return data.active;
    }

    /**
     * unregister first drops this position from any of the owner's channels, which may switch them
     * off and prune them; getOrCreateChannel then creates the target channel if it does not exist.
     */
    public synchronized void registerTransmitter(UUID playerUUID, String channelName, ResourceLocation dim, BlockPos pos, MinecraftServer server) {
        if (playerUUID == null || channelName == null || dim == null || pos == null) return;
        unregister(playerUUID, dim, pos, server);
        ChannelData channel = getOrCreateChannel(playerUUID, channelName);
        if (channel != null) {
            channel.transmitters.add(new BlockLocation(dim, pos));
            this.m_77762_();
        }
    }

    /**
     * Unlike transmitters, receivers never create channels. If the named channel is missing,
     * including when unregister pruned it because it held only this position, the call returns
     * without adding anything.
     */
    public synchronized void registerReceiver(UUID playerUUID, String channelName, ResourceLocation dim, BlockPos pos, MinecraftServer server) {
        if (playerUUID == null || channelName == null || dim == null || pos == null) return;
        unregister(playerUUID, dim, pos, server);
        String cleanName = channelName.trim();
        Map<String, ChannelData> map = playerNetworks.get(playerUUID);
        if (map == null || !map.containsKey(cleanName)) return;
        ChannelData channel = map.get(cleanName);
        if (channel != null) {
            channel.receivers.add(new BlockLocation(dim, pos));
            this.m_77762_();
        }
    }

    /**
     * With a null owner every owner's channels are searched, and any notifications then use the
     * "all" key. Each channel that held the location is marked changed and re-evaluated.
     */
    public synchronized void unregister(UUID playerUUID, ResourceLocation dim, BlockPos pos, MinecraftServer server) {
        if (dim == null || pos == null) return;
        BlockLocation loc = new BlockLocation(dim, pos);

        Collection<Map<String, ChannelData>> networksToSearch;
        if (playerUUID != null) {
            Map<String, ChannelData> map = playerNetworks.get(playerUUID);
            if (map == null) return;
            networksToSearch = Collections.singletonList(map);
        } else {
            networksToSearch = playerNetworks.values();
        }

        for (Map<String, ChannelData> map : networksToSearch) {
            for (ChannelData channel : map.values()) {
                boolean removedTx = channel.transmitters.remove(loc);
                boolean removedActive = channel.activeTransmitters.remove(loc);
                boolean removedRx = channel.receivers.remove(loc);

                if (removedTx || removedActive || removedRx) {
                    this.m_77762_();

                    // Once the last transmitter is gone, the powered set is emptied and a channel
                    // that was on is switched off with a notification.
                    if (channel.transmitters.isEmpty()) {
                        channel.activeTransmitters.clear();
                        if (channel.active) {
                            channel.active = false;
                            if (server != null) notifyReceivers(playerUUID, channel, false, server);
                        }
                    } else if (removedActive) {
                        boolean newActive = !channel.activeTransmitters.isEmpty();
                        if (channel.active != newActive) {
                            channel.active = newActive;
                            if (server != null) notifyReceivers(playerUUID, channel, newActive, server);
                        }
                    }
                }
            }

            // After the scan, channels left with neither transmitters nor receivers are dropped
            // from this owner's map.
            map.entrySet().removeIf(entry -> entry.getValue().transmitters.isEmpty() && entry.getValue().receivers.isEmpty());
        }
    }

    /**
     * The channel is taken out of the map first; the removed object still holds its location sets,
     * which the notification and the block reset below both read.
     */
    public synchronized void deleteChannel(UUID playerUUID, String channelName, MinecraftServer server) {
        if (playerUUID == null || channelName == null) return;
        String clean = channelName.trim();
        Map<String, ChannelData> map = playerNetworks.get(playerUUID);
        if (map == null) return;
        ChannelData channel = map.remove(clean);
        if (channel != null) {
            this.m_77762_();
            if (channel.active && server != null) {
                channel.active = false;
                notifyReceivers(playerUUID, channel, false, server);
            }
            // Скидаємо стани та вимикаємо анімацію на блоках видаленого каналу
            if (server != null) {
                clearBlocksForChannel(channel, server);
            }
        }
    }

    /**
     * Copies the locations under each set's lock, then for each one finds the level with a
     * matching dimension id and resets only positions that pass m_46749_. The break stops at the
     * first matching level, since one id names one level.
     */
    private void clearBlocksForChannel(ChannelData channel, MinecraftServer server) {
        List<BlockLocation> allLocs = new ArrayList<>();
        synchronized (channel.transmitters) { allLocs.addAll(channel.transmitters); }
        synchronized (channel.receivers) { allLocs.addAll(channel.receivers); }

        for (BlockLocation loc : allLocs) {
            for (ServerLevel level : server.m_129785_()) {
                if (level.m_46472_().m_135782_().equals(loc.dimension)) {
                    if (level.m_46749_(loc.pos)) {
                        BlockEntity be = level.m_7702_(loc.pos);
                        if (be instanceof BloodCircleBlockEntity circleBe) {
                            // Очищаємо канал частоти і вимикаємо живий стан на самій ENTITY моделі
                            circleBe.setRedstoneChannel("");
                            circleBe.setRedstonePowered(false);
                        }
                        // Вимикаємо живий стан у блокстейті
                        BlockState state = level.m_8055_(loc.pos);
                        // The block may have been replaced, so the property is read only when the
                        // state has it, and it is written and neighbours are updated only when it
                        // is currently true.
                        if (state.m_61138_(BloodCircleBlock.POWERED) && state.m_61143_(BloodCircleBlock.POWERED)) {
                            state = state.m_61124_(BloodCircleBlock.POWERED, false);
                            level.m_7731_(loc.pos, state, 3);
                            BloodCircleBlock.updateNeighbours(state, level, loc.pos);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Names are collected first because deleteChannel removes entries from this same map. Channels
     * that have receivers but no transmitters are deleted too, and the returned count is the
     * number of names collected.
     */
    public synchronized int cleanEmptyChannels(UUID playerUUID, MinecraftServer server) {
        if (playerUUID == null) return 0;
        Map<String, ChannelData> map = playerNetworks.get(playerUUID);
        if (map == null) return 0;

        List<String> toRemove = new ArrayList<>();
        for (Map.Entry<String, ChannelData> entry : map.entrySet()) {
            if (entry.getValue().transmitters.isEmpty()) {
                toRemove.add(entry.getKey());
            }
        }
        for (String chName : toRemove) {
            deleteChannel(playerUUID, chName, server);
        }
        return toRemove.size();
    }

    /**
     * Requires an existing channel. The location is added to transmitters even if it was not
     * registered. Example: with the channel off, powering A gives {A}, so the channel turns on and
     * notifies; powering B then changes nothing; unpowering A leaves {B}, so it stays on with no
     * notification.
     */
    public void setTransmitterSignal(UUID playerUUID, String channelName, ResourceLocation dim, BlockPos pos, boolean powered, MinecraftServer server) {
        if (playerUUID == null || channelName == null || server == null) return;
        String cleanName = channelName.trim();
        ChannelData channel;
        boolean newActive;
        boolean shouldNotify = false;
        // State changes happen under the lock; the notification runs after the lock is released,
        // so the world updates it causes do not hold this object.
        synchronized (this) {
            Map<String, ChannelData> map = playerNetworks.get(playerUUID);
            if (map == null) return;
            channel = map.get(cleanName);
            if (channel == null) return;
            BlockLocation loc = new BlockLocation(dim, pos);
            channel.transmitters.add(loc);
            if (powered) channel.activeTransmitters.add(loc);
            else channel.activeTransmitters.remove(loc);
            this.m_77762_();
            newActive = !channel.activeTransmitters.isEmpty();
            if (channel.active != newActive) {
                channel.active = newActive;
                this.m_77762_();
                shouldNotify = true;
            }
        }
        if (shouldNotify) {
            notifyReceivers(playerUUID, channel, newActive, server);
        }
    }

    /**
     * Передає стан каналу всім приймачам; повторний вхід для того самого каналу блокується.
     */
    private void notifyReceivers(UUID playerUUID, ChannelData channel, boolean powered, MinecraftServer server) {
        // Blocks re-entry when updating neighbours makes a transmitter on the same channel report
        // again. A null owner maps to "all", so notifications from unregister without an owner do
        // not share a key with the owner's own calls.
        String processKey = (playerUUID != null ? playerUUID.toString() : "all") + ":" + channel.name;
        if (processingChannels.contains(processKey)) return;

        processingChannels.add(processKey);
        try {
            // The receivers are copied under the set's lock, so the loop neither holds that lock
            // during world updates nor sees receivers added meanwhile.
            List<BlockLocation> receiversCopy;
            synchronized (channel.receivers) {
                receiversCopy = new ArrayList<>(channel.receivers);
            }

            for (BlockLocation loc : receiversCopy) {
                for (ServerLevel level : server.m_129785_()) {
                    if (level.m_46472_().m_135782_().equals(loc.dimension)) {
                        if (level.m_46749_(loc.pos)) {
                            BlockState state = level.m_8055_(loc.pos);
                            // Only blood-circle blocks are touched. The block entity is set only
                            // if it reports isReceiver, but the POWERED state is synced for any
                            // blood circle at a receiver location.
                            if (state.m_60713_(ModBlocks.BLOOD_CIRCLE.get())) {
                                BlockEntity be = level.m_7702_(loc.pos);
                                if (be instanceof BloodCircleBlockEntity circleBe && circleBe.isReceiver()) {
                                    circleBe.setRedstonePowered(powered);
                                }
                                
                                // Синхронізуємо блокстейт, щоб показувати живу анімацію
                                if (state.m_61138_(BloodCircleBlock.POWERED) && state.m_61143_(BloodCircleBlock.POWERED) != powered) {
                                    state = state.m_61124_(BloodCircleBlock.POWERED, powered);
                                    level.m_7731_(loc.pos, state, 3);
                                }
                                // Neighbours are updated even when the state did not change, so
                                // the block-entity change alone also reaches adjacent blocks.
                                BloodCircleBlock.updateNeighbours(state, level, loc.pos);
                            }
                        }
                        break;
                    }
                }
            }
        } finally {
            processingChannels.remove(processKey);
        }
    }

    /**
     * Rebuilds the owner maps from the Players list written by m_7176_; an owner with an empty
     * channels list still gets an empty map.
     */
    public static RedstoneNetworkSavedData load(CompoundTag tag) {
        RedstoneNetworkSavedData data = new RedstoneNetworkSavedData();
        ListTag playersList = tag.m_128437_("Players", 10);
        for (int i = 0; i < playersList.size(); i++) {
            CompoundTag pTag = playersList.m_128728_(i);
            UUID playerUUID = pTag.m_128342_("playerUUID");
            Map<String, ChannelData> channelsMap = new ConcurrentHashMap<>();
            ListTag channelsList = pTag.m_128437_("channels", 10);
            for (int j = 0; j < channelsList.size(); j++) {
                ChannelData channel = ChannelData.load(channelsList.m_128728_(j));
                // Channels are keyed by their saved name.
                channelsMap.put(channel.name, channel);
            }
            data.playerNetworks.put(playerUUID, channelsMap);
        }
        return data;
    }

    /**
     * Writes each owner as a compound holding playerUUID and its channels list, all under
     * "Players", matching what load reads.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playersList = new ListTag();
        for (Map.Entry<UUID, Map<String, ChannelData>> entry : playerNetworks.entrySet()) {
            CompoundTag pTag = new CompoundTag();
            pTag.m_128362_("playerUUID", entry.getKey());
            ListTag channelsList = new ListTag();
            for (ChannelData channel : entry.getValue().values()) {
                channelsList.add(channel.save());
            }
            pTag.m_128365_("channels", channelsList);
            playersList.add(pTag);
        }
        tag.m_128365_("Players", playersList);
        return tag;
    }
}
