// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.registries.RegistryManager: only what the mod calls, written from its calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Every registry of the stand-in, by registry id, in the order the host fires RegisterEvent:
// blocks, items, then the rest.
public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    private RegistryManager() {
        create(ForgeRegistries.Keys.BLOCKS, "air");
        create(ForgeRegistries.Keys.ITEMS, "air");
        create(ForgeRegistries.Keys.MOB_EFFECTS, null);
        create(ForgeRegistries.Keys.SOUND_EVENTS, null);
        create(ForgeRegistries.Keys.ENTITY_TYPES, "pig");
        create(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, null);
        create(ForgeRegistries.Keys.PARTICLE_TYPES, null);
        create(ForgeRegistries.Keys.MENU_TYPES, null);
        create(ForgeRegistries.Keys.RECIPE_TYPES, null);
        create(ForgeRegistries.Keys.RECIPE_SERIALIZERS, null);
        create(Registries.f_279569_, null);
    }

    private <V> void create(ResourceKey<Registry<V>> key, String defaultId) {
        registries.put(key.m_135782_(), new ForgeRegistry<>(key, defaultId == null ? null : new ResourceLocation(defaultId)));
    }

    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        ForgeRegistry<V> registry = (ForgeRegistry<V>) registries.get(key.m_135782_());
        if (registry == null) {
            throw new IllegalArgumentException("No registry " + key.m_135782_());
        }
        return registry;
    }

    // Stand-in only: the registry keys, in the order the host posts one RegisterEvent each on the mod bus.
    public List<ResourceKey<? extends Registry<?>>> getRegistryKeys() {
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        registries.values().forEach(r -> keys.add(r.getRegistryKey()));
        return Collections.unmodifiableList(keys);
    }
}
