/*
 * Registers the lycanthrope villager as a MISC-category entity type on the mod event bus and gives
 * it the standard villager attribute set. The registry callback assigns TYPE and the attribute
 * handler reads it, so attribute creation depends on registration having run first.
 */
package co.ralsaren.lycan;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LycanRegistry {
    public static final String ID = "vco_hunter_patrols:lycanthrope_villager";
    /**
     * Stays null until the registry callback assigns it.
     */
    public static EntityType<LycanthropeVillager> TYPE;

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(Registries.f_256939_, helper -> {
            TYPE = EntityType.Builder.<LycanthropeVillager>m_20704_(LycanthropeVillager::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_(ID);
            // One ID string serves as both the type's build name and its registry key.
            helper.register(new ResourceLocation(ID), TYPE);
        });
    }

    // The custom type uses the standard Villager attributes.
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(TYPE, Villager.m_35503_().m_22265_());
    }
}
