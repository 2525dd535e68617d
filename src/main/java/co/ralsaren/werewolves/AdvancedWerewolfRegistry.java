/*
 * Registers the advanced_werewolf entity type through a DeferredRegister under vco_hunter_patrols.
 * init must be called with the mod event bus for the type to exist. The mod-bus listeners then
 * give the type the WerewolfAlphaEntity attribute set and spawn rules. Both listeners call
 * ADVANCED_WEREWOLF.get(), which works only after registration has filled it in.
 */
package co.ralsaren.werewolves;

import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AdvancedWerewolfRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "vco_hunter_patrols");

    /**
     * A 0.8 by 1.75 hitbox, tracking range 10, an update every tick and velocity updates. The
     * string passed at the end matches the namespace and registry path above.
     */
    public static final RegistryObject<EntityType<AdvancedWerewolfEntity>> ADVANCED_WEREWOLF =
            ENTITY_TYPES.register("advanced_werewolf", () ->
                    EntityType.Builder.m_20704_(AdvancedWerewolfEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 1.75F)
                            .setTrackingRange(10)
                            .setUpdateInterval(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("vco_hunter_patrols:advanced_werewolf")
            );

    private AdvancedWerewolfRegistry() {
    }

    public static void init(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Reusing the alpha attribute builder means every attribute the parent entity class reads
        // exists. This includes the max health base that AdvancedWerewolfEntity later overrides.
        event.put(
                (EntityType) ADVANCED_WEREWOLF.get(),
                WerewolfAlphaEntity.getAttributeBuilder().m_22265_()
        );
    }

    @SubscribeEvent
    public static void onSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // OR joins this predicate with any other predicate registered for the type instead of
        // replacing it. Spawns use ground placement, a heightmap that ignores leaves, and the
        // alpha's own spawn predicate.
        event.register(
                (EntityType) ADVANCED_WEREWOLF.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WerewolfAlphaEntity::spawnPredicateAlpha,
                SpawnPlacementRegisterEvent.Operation.OR
        );
    }
}
