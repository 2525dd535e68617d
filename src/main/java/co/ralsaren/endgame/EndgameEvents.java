/*
 * Bridges Forge events to the endgame logic. Deaths are only queued when they fire, at lowest
 * priority, and are judged at the end of the next server tick, after other handlers have had their
 * chance to cancel them or keep the victim alive; RaidEndgame.end flushes the same queue early.
 * Once every 20 ticks the tick handler also prunes stale ledgers, retries the endgame unlock and
 * grants queued wins to players who qualify. Teleports, per-tick moves, joins and damage are
 * forwarded to WantedEndgame and EndgameDamageHooks.
 */
package co.ralsaren.endgame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_raids")
public final class EndgameEvents {

    /**
     * Deaths awaiting judgement; emptied by flushDeaths and on server stop.
     */
    private static final List<Death> DEATHS = new ArrayList<>();

    /**
     * Keeps the event so that a later cancellation can still be seen when the batch is judged.
     */
    private record Death(LivingEntity victim, UUID killer, LivingDeathEvent event) { }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(final LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        final Entity killerEntity = event.getSource().m_7639_();
        // Any source entity other than a server player, or none, gives a null killer, which
        // RaidLedger.death treats as a failed kill.
        final UUID killer = killerEntity instanceof ServerPlayer p ? p.m_20148_() : null;
        DEATHS.add(new Death(event.getEntity(), killer, event));
    }

    public static void flushDeaths() {
        // Copies and clears first, so deaths queued while the batch runs wait for the next flush
        // instead of changing the list being walked.
        final List<Death> batch = new ArrayList<>(DEATHS);
        DEATHS.clear();
        for (final Death d : batch) {
            // Skips deaths another handler cancelled and victims that are no longer dying when
            // judged.
            if (!d.event.isCanceled() && d.victim.m_21224_()) {
                RaidEndgame.death(d.victim, d.killer);
            }
        }
    }

    @SubscribeEvent
    public static void tick(final TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        flushDeaths();
        // The rest runs only on ticks whose counter is a multiple of 20, e.g. ticks 20, 40 and 60.
        if (event.getServer().m_129921_() % 20 != 0) return;

        RaidEndgame.prune(event.getServer());
        final EndgameData data = EndgameData.get(event.getServer());
        for (final ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            // Unlock is retried for every online player on each pass, since the prerequisites can
            // be completed at any time.
            EndgameGate.unlock(player);
            final Set<String> ids = data.pending.get(player.m_20148_());
            // Queued ids stay until the player qualifies; then all of them are granted at once and
            // the entry is removed.
            if (ids != null && EndgameGate.ready(player)) {
                for (final String id : ids) EndgameGate.complete(player, id);
                data.pending.remove(player.m_20148_());
                data.m_77762_();
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void teleport(final EntityTeleportEvent event) {
        WantedEndgame.invalidate(event.getEntity());
    }

    /**
     * Each living entity's position at its previous living-tick event. The game copies the current
     * position into the previous-position fields just before posting the event, so those fields
     * cannot show the move.
     */
    private static final Map<Entity, Vec3> LAST = new WeakHashMap<>();

    /** Hands each living entity's move since its previous living-tick event to the wanted journey; an entity seen first has not moved. */
    @SubscribeEvent
    public static void moved(final LivingEvent.LivingTickEvent event) {
        final Entity entity = event.getEntity();
        final Vec3 now = entity.m_20182_();
        final Vec3 last = LAST.put(entity, now);
        WantedEndgame.moved(entity, last == null ? now : last);
    }

    /** A fresh entity is added; one loaded from a save is checked against its recorded position. */
    @SubscribeEvent
    public static void loaded(final EntityJoinLevelEvent event) {
        WantedEndgame.loaded(event.getEntity(), !event.loadedFromDisk());
    }

    @SubscribeEvent
    public static void damage(final LivingDamageEvent event) {
        // Zero damage is not reported as a push.
        if (event.getAmount() > 0F) {
            EndgameDamageHooks.pushed(event.getEntity(), event.getSource().m_7639_());
        }
    }

    @SubscribeEvent
    public static void stopped(final ServerStoppedEvent event) {
        // Drops deaths left from the stopped server so that a later start in the same process does
        // not judge them.
        DEATHS.clear();
    }
}
