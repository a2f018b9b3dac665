/*
 * Keeps a table of blood circles keyed by dimension and block position, and converts it to and
 * from an NBT compound holding a list named "Circles". The static get always goes through the
 * overworld's data storage, passing load for saved data and the no-argument constructor for a
 * fresh start, so every caller of get shares one map whatever dimension it works in.
 * registerOrUpdate and unregister change the map and then call m_77762_. m_7176_ writes each entry
 * back into the list, and load rebuilds every key from the dimension and position stored in the
 * entry.
 */
package com.example.magicmod.mana;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class BloodCircleSavedData extends SavedData {
    private static final String DATA_NAME = "grimal_blood_circles";

    /**
     * One record per circle. Its fields are public and mutable, and getCircle and getPlayerCircles
     * hand out the same objects the map holds, so editing one in place changes the stored entry.
     */
    public static class CircleInfo {
        public UUID ownerUUID;
        public String dimension;
        public BlockPos pos;
        public boolean active;
        public String spellName;

        public CircleInfo(UUID ownerUUID, String dimension, BlockPos pos, boolean active, String spellName) {
            this.ownerUUID = ownerUUID;
            this.dimension = dimension;
            this.pos = pos;
            this.active = active;
            this.spellName = spellName;
        }

        /**
         * The owner is written only when it is set. A null spell name is saved as an empty string,
         * so after a reload the field is no longer null.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            if (ownerUUID != null) tag.m_128362_("owner", ownerUUID);
            tag.m_128359_("dim", dimension);
            tag.m_128356_("pos", pos.m_121878_());
            tag.m_128379_("active", active);
            tag.m_128359_("spell", spellName != null ? spellName : "");
            return tag;
        }

        public static CircleInfo load(CompoundTag tag) {
            // An entry saved without an owner comes back with a null ownerUUID, which
            // getPlayerCircles never matches.
            UUID owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
            String dim = tag.m_128461_("dim");
            BlockPos pos = BlockPos.m_122022_(tag.m_128454_("pos"));
            boolean active = tag.m_128471_("active");
            String spell = tag.m_128461_("spell");
            return new CircleInfo(owner, dim, pos, active, spell);
        }
    }

    /**
     * Keys come from makeKey. A ConcurrentHashMap lets the values() scans below run while entries
     * are added or removed.
     */
    private final Map<String, CircleInfo> circles = new ConcurrentHashMap<>();

    public static BloodCircleSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(BloodCircleSavedData::load, BloodCircleSavedData::new, DATA_NAME);
    }

    /**
     * Joins dim, "@" and three comma-separated ints taken from pos. Two circles at the same place
     * in the same dimension share a key, so the later one replaces the earlier.
     */
    public static String makeKey(String dim, BlockPos pos) {
        return dim + "@" + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
    }

    /**
     * Does nothing when the owner, dimension or position is null. A repeat call at the same spot
     * overwrites the whole record, owner included.
     */
    public void registerOrUpdate(UUID owner, String dim, BlockPos pos, boolean active, String spellName) {
        if (owner == null || dim == null || pos == null) return;
        String key = makeKey(dim, pos);
        circles.put(key, new CircleInfo(owner, dim, pos, active, spellName));
        m_77762_();
    }

    /**
     * m_77762_ is called even when nothing was stored under that key.
     */
    public void unregister(String dim, BlockPos pos) {
        if (dim == null || pos == null) return;
        String key = makeKey(dim, pos);
        circles.remove(key);
        m_77762_();
    }

    /**
     * Scans every circle, so the cost grows with the total count rather than the owner's count.
     * Each call builds a new list, and a null owner gets an immutable empty list.
     */
    public List<CircleInfo> getPlayerCircles(UUID owner) {
        if (owner == null) return Collections.emptyList();
        List<CircleInfo> list = new ArrayList<>();
        for (CircleInfo info : circles.values()) {
            if (owner.equals(info.ownerUUID)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Returns null when nothing is registered at that dimension and position.
     */
    public CircleInfo getCircle(String dim, BlockPos pos) {
        return circles.get(makeKey(dim, pos));
    }

    /**
     * Keys are rebuilt from each entry's dim and pos rather than read back, so two saved entries
     * at the same place collapse into the last one read.
     */
    public static BloodCircleSavedData load(CompoundTag tag) {
        BloodCircleSavedData data = new BloodCircleSavedData();
        ListTag list = tag.m_128437_("Circles", 10); // 10 is CompoundTag tag type
        for (int i = 0; i < list.size(); i++) {
            CircleInfo info = CircleInfo.load(list.m_128728_(i));
            data.circles.put(makeKey(info.dimension, info.pos), info);
        }
        return data;
    }

    /**
     * Stores every circle as one compound in a list under "Circles", the same name that load
     * reads.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (CircleInfo info : circles.values()) {
            list.add(info.save());
        }
        tag.m_128365_("Circles", list);
        return tag;
    }
}
