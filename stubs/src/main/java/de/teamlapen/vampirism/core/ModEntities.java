// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.entity.converted.ConvertedVillagerEntity;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.hunter.BasicHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import de.teamlapen.vampirism.entity.VampirismEntity;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final RegistryObject<EntityType<BasicHunterEntity>> HUNTER = register("vampirism", "hunter",
            EntityType.Builder.m_20704_(BasicHunterEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F),
            BasicHunterEntity.getAttributeBuilder());
    public static final RegistryObject<EntityType<AdvancedHunterEntity>> ADVANCED_HUNTER = register("vampirism", "advanced_hunter",
            EntityType.Builder.m_20704_(AdvancedHunterEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F),
            AdvancedHunterEntity.getAttributeBuilder());
    public static final RegistryObject<EntityType<BasicVampireEntity>> VAMPIRE = register("vampirism", "vampire",
            EntityType.Builder.m_20704_(BasicVampireEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F),
            BasicVampireEntity.getAttributeBuilder());
    public static final RegistryObject<EntityType<AdvancedVampireEntity>> ADVANCED_VAMPIRE = register("vampirism", "advanced_vampire",
            EntityType.Builder.m_20704_(AdvancedVampireEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F),
            AdvancedVampireEntity.getAttributeBuilder());
    public static final RegistryObject<EntityType<ConvertedVillagerEntity>> VILLAGER_CONVERTED = register("vampirism", "villager_converted",
            EntityType.Builder.m_20704_(ConvertedVillagerEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F),
            VampirismEntity.attributes(20, 0.5, 2, 0));

    private ModEntities() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends LivingEntity> RegistryObject<EntityType<T>> register(String namespace, String name,
                                                                                  EntityType.Builder<T> builder,
                                                                                  AttributeSupplier.Builder attributes) {
        ResourceLocation id = new ResourceLocation(namespace, name);
        EntityType<T> type = builder.m_20712_(id.toString());
        Registry.m_122965_((Registry) BuiltInRegistries.ENTITY_TYPE, id, type);
        // Attaches the attributes immediately through ForgeHooks when the class loads, unlike
        // Vampirism, which supplies its entity attributes in an EntityAttributeCreationEvent
        // handler.
        ForgeHooks.putAttributes(type, attributes.m_22265_());
        return RegistryObject.create(id, Registries.ENTITY_TYPE, namespace);
    }
}
