// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public final class ForgeHooks {
    /** Default attributes of modded entity types, filled by EntityAttributeCreationEvent. */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new LinkedHashMap<>();

    private ForgeHooks() {
    }

    /** The attribute suppliers registered for entity types; a living entity takes its attributes from here. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /** Host side: records the default attributes of an entity type (the loader and host stand-ins use it). */
    public static synchronized void putAttributes(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        FORGE_ATTRIBUTES.put(type, supplier);
    }

    /** The default attributes of that entity type, or null when none were registered. */
    public static AttributeSupplier getAttributes(EntityType<?> type) {
        return FORGE_ATTRIBUTES.get(type);
    }
}
