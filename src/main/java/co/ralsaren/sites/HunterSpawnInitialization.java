/*
 * Gives managed advanced hunters one Forge spawn finalization when their saved type, name and
 * texture are still at defaults: both join and tick route into ensure, which checks those fields,
 * marks the mob in its warfare tag and fires the finalize event.
 */
package co.ralsaren.sites;

import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs Forge spawn finalization once for managed advanced hunters whose saved type, name and texture are still unset.
 */
@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class HunterSpawnInitialization {
    public static void ensure(Mob mob) {
        if (!(mob instanceof AdvancedHunterEntity) || !(mob.m_9236_() instanceof ServerLevel level)) return;
        CompoundTag savedData = new CompoundTag();
        mob.m_7380_(savedData);
        // The mob's save data is written into a fresh tag and read back; any field already set
        // (type not 0, or name or texture not "none") means nothing is done.
        if (savedData.m_128451_("type") != 0 || !savedData.m_128461_("name").equals("none") || !savedData.m_128461_("texture").equals("none")) return;
        CompoundTag data = WarfareFactions.tag(mob);
        if (data.m_128471_("vco_hunter_finalize_attempted")) return;
        // The flag is stored before finalizing, so a mob whose fields stay unset is not finalized
        // again on later joins or ticks.
        data.m_128379_("vco_hunter_finalize_attempted", true);
        // Site residents get STRUCTURE, raid aggressors EVENT, anything else PATROL.
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(mob.m_20183_()),
                data.m_128471_(SiteResidents.RESIDENT) ? MobSpawnType.STRUCTURE
                        : data.m_128471_("vco_raid_aggressor") ? MobSpawnType.EVENT : MobSpawnType.PATROL, null, null);
    }

    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof AdvancedHunterEntity hunter && WarfareFactions.managed(hunter)) ensure(hunter);
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        // Rechecks once every 20 ticks, at remainder 1 of the tick count.
        if (event.getEntity() instanceof AdvancedHunterEntity hunter && hunter.f_19797_ % 20 == 1 && WarfareFactions.managed(hunter)) {
            ensure(hunter);
        }
    }
}
