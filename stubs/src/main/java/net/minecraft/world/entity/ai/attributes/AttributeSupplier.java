// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes (with base values) an entity type has. */
public class AttributeSupplier {
    private final Map<Attribute, Double> instances;

    public AttributeSupplier(Map<Attribute, Double> instances) {
        this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances));
    }

    /** getBaseValue: throws when the attribute is missing, as Minecraft does. */
    public double m_22245_(Attribute attribute) {
        Double value = instances.get(attribute);
        if (value == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return value;
    }

    /** getValue: the base value, as no modifiers apply here. */
    public double m_22253_(Attribute attribute) {
        return m_22245_(attribute);
    }

    /** hasAttribute */
    public boolean m_22258_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    /** createInstance: null when the attribute is missing. */
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        Double value = instances.get(attribute);
        if (value == null) {
            return null;
        }
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22100_(value);
        return instance;
    }

    /** Host-only: the attributes and their base values. */
    public Map<Attribute, Double> getBaseValues() {
        return instances;
    }

    /** builder */
    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {
        private final Map<Attribute, Double> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {
        }

        /** Forge: a builder starting from an existing supplier. */
        public Builder(AttributeSupplier base) {
            builder.putAll(base.instances);
        }

        /** add(attribute): with its default value. */
        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        /** add(attribute, value) */
        public Builder m_22268_(Attribute attribute, double value) {
            if (instanceFrozen) {
                throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
            }
            builder.put(attribute, value);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            instanceFrozen = true;
            return new AttributeSupplier(builder);
        }
    }
}
