// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public final class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new LinkedHashMap<>();

    private ForgeHooks() {
    }

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /**
     * This setter exists only in the stub; Minecraft Forge fills the attribute map from its
     * attribute creation event.
     */
    public static synchronized void putAttributes(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        FORGE_ATTRIBUTES.put(type, supplier);
    }

    public static AttributeSupplier getAttributes(EntityType<?> type) {
        return FORGE_ATTRIBUTES.get(type);
    }
}
