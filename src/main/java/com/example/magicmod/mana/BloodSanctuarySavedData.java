/*
 * Keeps, for each player UUID, which mobs that player protects: single mobs by UUID, with a name
 * and species label stored alongside, and whole species by registry id string. get fetches the
 * shared instance from the overworld's storage under DATA_NAME, building it with load or the
 * no-arg constructor. isProtected answers queries. toggleProtection, removeSpecies,
 * removeSpecificMob and clearAll change entries and call m_77762_ after each change. Saving nests
 * each player's PlayerProtectionData.save output under the player's UUID string inside a "Players"
 * compound, and load reverses that.
 */
package com.example.magicmod.mana;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.saveddata.SavedData;

public class BloodSanctuarySavedData extends SavedData {
    /**
     * Key under which get stores and finds this data in the overworld's storage; changing it would
     * stop existing saves from being found.
     */
    private static final String DATA_NAME = "grimal_blood_sanctuary";

    /**
     * Per-player lists. specificMobs holds the keys, and every add or remove path in the outer
     * class updates mobCustomNames and mobSpeciesNames with it.
     */
    public static class PlayerProtectionData {
        public final Set<UUID> specificMobs = Collections.synchronizedSet(new HashSet<>());
        public final Set<String> speciesList = Collections.synchronizedSet(new HashSet<>());
        public final Map<UUID, String> mobCustomNames = new ConcurrentHashMap<>();
        public final Map<UUID, String> mobSpeciesNames = new ConcurrentHashMap<>();

        /**
         * Writes one compound per protected mob (UUID, Name, Species) plus a flat string list of
         * species ids; load reads back exactly these keys.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            
            ListTag specificList = new ListTag();
            for (UUID uuid : specificMobs) {
                CompoundTag mobTag = new CompoundTag();
                mobTag.m_128362_("UUID", uuid);
                // Falls back to fixed labels when a UUID has no recorded name or species, so every
                // saved entry carries both strings.
                mobTag.m_128359_("Name", mobCustomNames.getOrDefault(uuid, "Desconhecido"));
                mobTag.m_128359_("Species", mobSpeciesNames.getOrDefault(uuid, "Criatura"));
                specificList.add(mobTag);
            }
            tag.m_128365_("SpecificMobs", specificList);

            ListTag speciesTagList = new ListTag();
            for (String spec : speciesList) {
                speciesTagList.add(StringTag.m_129297_(spec));
            }
            tag.m_128365_("SpeciesList", speciesTagList);
            return tag;
        }

        /**
         * Rebuilds the sets and name maps from a tag written by save; a missing list key leaves
         * that collection empty.
         */
        public static PlayerProtectionData load(CompoundTag tag) {
            PlayerProtectionData data = new PlayerProtectionData();
            // NBT type ids: 9 = list, 10 = compound, 8 = string
            if (tag.m_128425_("SpecificMobs", 9)) {
                ListTag list = tag.m_128437_("SpecificMobs", 10);
                for (int i = 0; i < list.size(); i++) {
                    CompoundTag mobTag = list.m_128728_(i);
                    // Entries that fail the UUID-key check are skipped silently, so they drop out
                    // of the protected set on the next save.
                    if (mobTag.m_128403_("UUID")) {
                        UUID uuid = mobTag.m_128342_("UUID");
                        data.specificMobs.add(uuid);
                        data.mobCustomNames.put(uuid, mobTag.m_128461_("Name"));
                        data.mobSpeciesNames.put(uuid, mobTag.m_128461_("Species"));
                    }
                }
            }
            if (tag.m_128425_("SpeciesList", 9)) {
                ListTag list = tag.m_128437_("SpeciesList", 8);
                for (int i = 0; i < list.size(); i++) {
                    data.speciesList.add(list.m_128778_(i));
                }
            }
            return data;
        }
    }

    private final Map<UUID, PlayerProtectionData> playerDataMap = new ConcurrentHashMap<>();

    /**
     * Every caller shares one instance per server, because it is always taken from the overworld's
     * storage whatever level the caller is in.
     */
    public static BloodSanctuarySavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(
                BloodSanctuarySavedData::load,
                BloodSanctuarySavedData::new,
                DATA_NAME
        );
    }

    /**
     * computeIfAbsent on the ConcurrentHashMap creates at most one entry per player, even under
     * concurrent calls; creating it does not call m_77762_.
     */
    public PlayerProtectionData getOrCreate(UUID playerUUID) {
        return playerDataMap.computeIfAbsent(playerUUID, k -> new PlayerProtectionData());
    }

    /**
     * A mob protected on its own wins first. Otherwise its type's registry id string is compared
     * with the species list, in the same form toggleProtection stores.
     */
    public boolean isProtected(UUID playerUUID, Entity entity) {
        if (playerUUID == null || entity == null) return false;
        PlayerProtectionData data = playerDataMap.get(playerUUID);
        if (data == null) return false;
        if (data.specificMobs.contains(entity.m_20148_())) return true;
        String speciesId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
        return data.speciesList.contains(speciesId);
    }

    /**
     * Returns the new state: true if the mob or species is now protected, false if it was just
     * unprotected or an argument is null.
     */
    public boolean toggleProtection(UUID playerUUID, LivingEntity entity) {
        if (playerUUID == null || entity == null) return false;
        PlayerProtectionData data = getOrCreate(playerUUID);
        // Named mobs are protected individually, unnamed ones by species
        if (entity.m_8077_()) {
            UUID targetUUID = entity.m_20148_();
            // A named mob's own entry is toggled without touching speciesList, so a mob covered
            // both ways stays protected by species after its own entry is removed.
            if (data.specificMobs.contains(targetUUID)) {
                data.specificMobs.remove(targetUUID);
                data.mobCustomNames.remove(targetUUID);
                data.mobSpeciesNames.remove(targetUUID);
                m_77762_();
                return false;
            } else {
                data.specificMobs.add(targetUUID);
                // The name and type label are copied at toggle time; a later rename of the mob is
                // not reflected in the stored text.
                data.mobCustomNames.put(targetUUID, entity.m_7770_().getString());
                data.mobSpeciesNames.put(targetUUID, entity.m_6095_().m_20676_().getString());
                m_77762_();
                return true;
            }
        } else {
            String speciesId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
            if (data.speciesList.contains(speciesId)) {
                data.speciesList.remove(speciesId);
                m_77762_();
                return false;
            } else {
                data.speciesList.add(speciesId);
                m_77762_();
                return true;
            }
        }
    }

    /**
     * Returns true only when the species was present and removed; a player with no entry gets
     * false and no entry is created.
     */
    public boolean removeSpecies(UUID playerUUID, String speciesId) {
        PlayerProtectionData data = playerDataMap.get(playerUUID);
        if (data != null && data.speciesList.remove(speciesId)) {
            m_77762_();
            return true;
        }
        return false;
    }

    /**
     * Removes the mob and both of its labels together; returns false and changes nothing when the
     * player or mob is absent.
     */
    public boolean removeSpecificMob(UUID playerUUID, UUID mobUUID) {
        PlayerProtectionData data = playerDataMap.get(playerUUID);
        if (data != null && data.specificMobs.remove(mobUUID)) {
            data.mobCustomNames.remove(mobUUID);
            data.mobSpeciesNames.remove(mobUUID);
            m_77762_();
            return true;
        }
        return false;
    }

    /**
     * Empties the lists but keeps the player's entry, so it is still saved as empty lists.
     */
    public void clearAll(UUID playerUUID) {
        PlayerProtectionData data = playerDataMap.get(playerUUID);
        if (data != null) {
            data.specificMobs.clear();
            data.speciesList.clear();
            data.mobCustomNames.clear();
            data.mobSpeciesNames.clear();
            m_77762_();
        }
    }

    /**
     * Each key under "Players" is parsed as a UUID and its compound is loaded with
     * PlayerProtectionData.load.
     */
    public static BloodSanctuarySavedData load(CompoundTag tag) {
        BloodSanctuarySavedData data = new BloodSanctuarySavedData();
        CompoundTag playersTag = tag.m_128469_("Players");
        for (String key : playersTag.m_128431_()) {
            // A key that is not a UUID, or any failure while loading its entry, skips only that
            // player and the rest still load.
            try {
                UUID playerUUID = UUID.fromString(key);
                data.playerDataMap.put(playerUUID, PlayerProtectionData.load(playersTag.m_128469_(key)));
            } catch (Exception ignored) {}
        }
        return data;
    }

    /**
     * Writes each player under UUID.toString(), the form that UUID.fromString in load parses back.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag playersTag = new CompoundTag();
        for (Map.Entry<UUID, PlayerProtectionData> entry : playerDataMap.entrySet()) {
            playersTag.m_128365_(entry.getKey().toString(), entry.getValue().save());
        }
        tag.m_128365_("Players", playersTag);
        return tag;
    }
}
