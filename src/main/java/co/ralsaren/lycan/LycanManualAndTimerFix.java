package co.ralsaren.lycan;

import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.werewolves.core.ModEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Infection start for villagers given Lupus Sanguinem directly, and timers that are shifted forward
 * by the ticks that passed while the entity was not ticking.
 */
public final class LycanManualAndTimerFix {

    private LycanManualAndTimerFix() {
    }

    // Ordinary villagers carrying Lupus Sanguinem without an infection deadline get infected here.
    public static void manual(LivingEvent.LivingTickEvent event) {
        // Runs every living tick, so the infection deadline check below is what stops a carrier
        // from being infected again on each tick.
        if (event.getEntity() instanceof Villager villager && Lycanthropy.ordinary(villager)
                && villager.m_9236_() instanceof ServerLevel
                && villager.m_21023_(ModEffects.LUPUS_SANGUINEM.get())) {
            CompoundTag tag = WarfareFactions.tag(villager);
            // An existing deadline means infection already started and is left as it is.
            if (!tag.m_128441_("vco_lycan_infection_until")) {
                Lycanthropy.infect(villager);
            }
        }
    }

    // Ticks skipped since the last recorded tick are added to the infection deadline.
    public static void freezeInfection(Villager villager, CompoundTag tag, ServerLevel server) {
        if (!tag.m_128441_("vco_lycan_infection_until")) {
            return;
        }
        long now = server.m_46467_();
        long last = tag.m_128454_("vco_lycan_infection_last_tick");
        // A last tick of 0 means no tick is recorded yet, so only now is stored. A gap of 1 is a
        // normal tick. With last 100 and now 105, ticks 101 to 104 were skipped and the deadline
        // moves 4 later.
        if (last > 0L && now - last > 1L) {
            tag.m_128356_("vco_lycan_infection_until", tag.m_128454_("vco_lycan_infection_until") + (now - last - 1L));
        }
        // Always stored, so the next call measures its gap from this tick.
        tag.m_128356_("vco_lycan_infection_last_tick", now);
    }

    // Ticks skipped since the last recorded tick are added to the lycan's return time.
    public static void freezeLycan(LycanthropeVillager lycan) {
        if (!(lycan.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag tag = WarfareFactions.tag(lycan);
        long now = level.m_46467_();
        long last = tag.m_128454_("vco_lycan_stage_last_tick");
        if (last > 0L && now - last > 1L) {
            lycan.returnAt(lycan.returnAt() + (now - last - 1L));
        }
        tag.m_128356_("vco_lycan_stage_last_tick", now);
    }

    /**
     * Only entities that carry stored villager data have a wolf timer to shift.
     */
    public static void freezeWolf(LivingEvent.LivingTickEvent event) {
        Entity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        CompoundTag tag = WarfareFactions.tag(entity);
        if (!tag.m_128441_("vco_lycan_wolf_original")) {
            return;
        }
        long now = server.m_46467_();
        long last = tag.m_128454_("vco_lycan_wolf_last_tick");
        if (last > 0L && now - last > 1L) {
            tag.m_128356_("vco_lycan_wolf_return_at", tag.m_128454_("vco_lycan_wolf_return_at") + (now - last - 1L));
        }
        tag.m_128356_("vco_lycan_wolf_last_tick", now);
    }
}
