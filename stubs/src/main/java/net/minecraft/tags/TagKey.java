// Stand-in for Minecraft 1.20.1's net.minecraft.tags.TagKey: the id of a tag within a registry.
// Its members come from the tag files of the data on the classpath ("data/<ns>/tags/<items|blocks|...>/<path>.json").
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the tag's file lists this id. */
    public boolean contains(ResourceLocation id) {
        return MEMBERS.computeIfAbsent(this, TagKey::load).contains(id);
    }

    private static Set<ResourceLocation> load(TagKey<?> tag) {
        String registry = tag.registry.m_135782_().m_135815_();
        String folder = "tags/" + switch (registry) {
            case "item", "block", "entity_type" -> registry + "s";
            default -> registry;
        };
        Set<ResourceLocation> ids = new HashSet<>();
        JsonObject json = standin.DataPack.list(folder).get(tag.location);
        if (json != null) {
            for (JsonElement e : json.getAsJsonArray("values")) ids.add(new ResourceLocation(e.getAsString()));
        }
        return ids;
    }
}
