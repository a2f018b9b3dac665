// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeSupplier: an entity type's attribute defaults.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class AttributeSupplier {
    /** The suppliers registered per entity type (EntityAttributeCreationEvent), as the game's defaults table. */
    private static final Map<EntityType<?>, AttributeSupplier> BY_TYPE = new LinkedHashMap<>();
    private static final AttributeSupplier LIVING = new Builder().m_22268_(Attributes.f_22276_, 20.0)
            .m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22285_, 0.0).m_22265_();
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = values;
    }

    public double m_22245_(Attribute attribute) {
        Double value = values.get(attribute);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return value;
    }

    public Collection<Attribute> attributes() {
        return values.keySet();
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        BY_TYPE.put(type, supplier);
    }

    public static AttributeSupplier forType(EntityType<?> type) {
        return BY_TYPE.getOrDefault(type, LIVING);
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /**
         * Copies the map, so the builder can still change and build again; Minecraft's builder
         * refuses changes once built.
         */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(new LinkedHashMap<>(values));
        }
    }
}
