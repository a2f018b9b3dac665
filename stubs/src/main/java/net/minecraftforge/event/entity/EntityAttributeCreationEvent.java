// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.event.entity.EntityAttributeCreationEvent: only what the mod calls, written from its calls.
package net.minecraftforge.event.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

// Posted on the mod bus; the host gives each entity type the attributes collected here.
public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (attributes.put(entity, map) != null) {
            throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        }
    }

    // Stand-in only: what the listeners put, for the host.
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }
}
