/*
 * Groups patrol mobs spawned together under one leader's UUID, stored in each member's persistent
 * NBT under GROUP and in WarfareData, and drives their behaviour on living ticks. A spawn batch is
 * bracketed by begin and end on one thread: in between, joined adds each server-side mob entering
 * a level to the thread's list, and end hands the first leader found to register. register tags
 * fitting members, saves a Patrol, installs PatrolEncounterGoal and may roll an elite leader and a
 * banner carrier. tick adopts ungrouped leaders and applies the banner aura, while follow keeps
 * members near the current leader and promotes a new one when needed.
 */
package co.ralsaren.warfare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/// Warfare patrol spawn adoption, persistence, and runtime handling.
@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class WarfarePatrols {

    public static final String GROUP = "vco_warfare_patrol";
    /**
     * Non-null only between begin and end or abort on the same thread; holds the mobs joining in
     * that window.
     */
    private static final ThreadLocal<List<Mob>> SPAWNING = new ThreadLocal<>();
    /**
     * Mobs that already have PatrolEncounterGoal; add returning false stops the goal being added
     * twice, and weak keys do not keep mobs alive.
     */
    private static final Set<Mob> GOALS = Collections.newSetFromMap(new WeakHashMap<>());

    public static void begin() {
        SPAWNING.set(new ArrayList<>());
    }

    public static void abort() {
        SPAWNING.remove();
    }

    /**
     * The list is removed before use so a later batch starts empty; without a prior begin nothing
     * happens. The calling mob is added if missing, so it can be leader or member even when it did
     * not join inside the window.
     */
    public static void end(Object caller) {
        List<Mob> spawned = SPAWNING.get();
        SPAWNING.remove();
        if (spawned == null) {
            return;
        }
        if (caller instanceof Mob mob && !spawned.contains(mob)) {
            spawned.add(mob);
        }
        // Only the first flagged leader founds the patrol; other flagged leaders in the batch
        // become ordinary members if they pass register's filters.
        Mob leader = spawned.stream()
                .filter(WarfareFactions::leader).findFirst().orElse(null);
        if (leader != null) {
            register(leader, spawned, true);
        }
    }

    /**
     * founding is true for a fresh spawn batch and false when tick adopts an existing leader; only
     * founding batches get the elite and banner rolls.
     */
    public static void register(Mob leader, List<Mob> results, boolean founding) {
        Level level = leader.m_9236_();
        if (!(level instanceof ServerLevel server) ||
                WarfareFactions.tag(leader).m_128403_(GROUP)) {
            return;
        }
        int faction = WarfareFactions.faction(leader);
        if (faction < 0) {
            return;
        }

        UUID id = leader.m_20148_();
        WarfareData data = WarfareData.get(server.m_7654_());
        WarfareData.Patrol patrol = new WarfareData.Patrol(id);
        // Members must pass m_6084_, carry a patrol flag, be ungrouped and share the leader's
        // faction; the leader goes through the same filter, so it is tagged only if it is in
        // results.
        for (Mob result : results) {
            if (!result.m_6084_() || !WarfareFactions.patrol(result) ||
                    WarfareFactions.tag(result).m_128403_(GROUP) ||
                    WarfareFactions.faction(result) != faction) {
                continue;
            }
            WarfareFactions.tag(result).m_128362_(GROUP, id);
            patrol.remaining.add(result.m_20148_());
            install(result);
            // Non-leaders whose head item WarfareUnits.matchingBanner accepts against the faction
            // banner become banner carriers.
            if (result != leader &&
                    WarfareUnits.matchingBanner(result.m_6844_(EquipmentSlot.HEAD),
                            WarfareFactions.banner(server, faction))) {
                WarfareUnits.banner(result);
            }
        }

        // If nobody passed the filter, nothing is saved and no rolls happen; the leader stays
        // ungrouped, so tick can try again later.
        if (patrol.remaining.isEmpty()) {
            return;
        }
        data.patrols.put(id, patrol);
        data.m_77762_();
        if (!founding) {
            return;
        }

        boolean lunar = WarfareFactions.lunar(server, faction);
        double eliteRoll = leader.m_217043_().m_188500_();
        // Elite chance is 3.5%, or 5.5% during the faction's lunar event; a roll of 0.04 makes an
        // elite only under the event.
        if (eliteRoll < (lunar ? 0.055 : 0.035)) {
            WarfareUnits.elite(leader, false);
        }
        double bannerRoll = leader.m_217043_().m_188500_();
        // Banner chance is 8%, or 12% under the lunar event; the carrier is the first non-leader
        // in results that is in the leader's group, and nothing happens if there is none.
        if (bannerRoll < (lunar ? 0.12 : 0.08)) {
            results.stream()
                    .filter(result -> result != leader && sameGroup(leader, result))
                    .findFirst()
                    .ifPresent(WarfareUnits::banner);
        }
    }

    private static void install(Mob mob) {
        if (GOALS.add(mob)) {
            mob.f_21346_.m_25352_(0, new PatrolEncounterGoal(mob));
        }
    }

    /**
     * Both mobs need GROUP with equal UUIDs and the same faction id; a mob without GROUP matches
     * nothing, not even itself.
     */
    public static boolean sameGroup(Mob left, Mob right) {
        CompoundTag first = WarfareFactions.tag(left);
        CompoundTag second = WarfareFactions.tag(right);
        return first.m_128403_(GROUP) && second.m_128403_(GROUP) &&
                first.m_128342_(GROUP).equals(second.m_128342_(GROUP)) &&
                WarfareFactions.faction(left) == WarfareFactions.faction(right);
    }

    /**
     * Falls back to raid membership: both raid aggressors with the same non-empty vco_raid_key and
     * the same faction. The isEmpty check keeps two aggressors without a key from counting as one
     * unit.
     */
    public static boolean sameUnit(Mob left, Mob right) {
        if (sameGroup(left, right)) {
            return true;
        }
        CompoundTag first = WarfareFactions.tag(left);
        CompoundTag second = WarfareFactions.tag(right);
        return first.m_128471_("vco_raid_aggressor") && second.m_128471_("vco_raid_aggressor") &&
                !first.m_128461_("vco_raid_key").isEmpty() &&
                first.m_128461_("vco_raid_key").equals(second.m_128461_("vco_raid_key")) &&
                WarfareFactions.faction(left) == WarfareFactions.faction(right);
    }

    @SubscribeEvent
    public static void joined(EntityJoinLevelEvent event) {
        // Client-side joins and entities that are not mobs are ignored.
        if (!(event.getLevel() instanceof ServerLevel) ||
                !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        List<Mob> spawned = SPAWNING.get();
        // Recording happens only inside a begin/end window on this thread.
        if (spawned != null) {
            spawned.add(mob);
        }
        // Patrol mobs get the goal whenever they join, not only when register runs.
        if (WarfareFactions.patrol(mob)) {
            install(mob);
        }
    }

    /// Keeps patrol members following their leader on a living tick.
    /// Returns `false` for mobs that are not members of a non-raid warfare patrol.
    public static boolean follow(Object eventObject) {
        if (eventObject instanceof LivingEvent.LivingTickEvent event &&
                event.getEntity() instanceof Mob mob &&
                mob.m_9236_() instanceof ServerLevel server) {
            CompoundTag tag = WarfareFactions.tag(mob);
            // Ungrouped mobs and raid aggressors return false, so the caller treats them as
            // outside a warfare patrol.
            if (!tag.m_128403_(GROUP) || tag.m_128471_("vco_raid_aggressor")) {
                return false;
            }
            WarfareData data = WarfareData.get(server.m_7654_());
            WarfareData.Patrol patrol = data.patrols.get(tag.m_128342_(GROUP));
            // A grouped mob with no saved Patrol still returns true, although nothing moves it.
            if (patrol == null) {
                return true;
            }
            Entity leader = server.m_8791_(patrol.leader);
            // A new leader is chosen when the old one is loaded but fails m_6084_, or is missing
            // from remaining; an unloaded leader (null) still listed keeps its place.
            if (leader != null && !leader.m_6084_() || !patrol.remaining.contains(patrol.leader)) {
                // Sorting the UUIDs makes the successor deterministic: the lowest UUID in
                // remaining that resolves to a Mob passing m_6084_. If none qualifies, the leader
                // is unchanged.
                patrol.remaining.stream().sorted()
                        .map(server::m_8791_)
                        .filter(entity -> entity instanceof Mob alive && alive.m_6084_())
                        .findFirst().ifPresent(entity -> {
                            patrol.leader = entity.m_20148_();
                            data.m_77762_();
                        });
                // Resolved again so the movement check below uses the successor.
                leader = server.m_8791_(patrol.leader);
            }
            if (patrol.leader.equals(mob.m_20148_())) {
                // The leader does not follow anyone; its result is its vco_site_resident flag.
                return tag.m_128471_("vco_site_resident");
            }
            // On every tenth f_19797_, a member whose m_5448_ is null and whose m_20280_ to a
            // living leader exceeds 25.0 is sent towards it, at speed .75 for werewolves and 1.05
            // for the others.
            if (mob.f_19797_ % 10 == 0 && leader != null && leader.m_6084_() &&
                    mob.m_5448_() == null && mob.m_20280_(leader) > 25.0) {
                mob.m_21573_().m_5624_(leader,
                        WarfareFactions.faction(mob) == 2 ? .75 : 1.05);
            }
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        // Only server-side mobs with a patrol or raid flag go on.
        if (!(event.getEntity() instanceof Mob mob) ||
                !(mob.m_9236_() instanceof ServerLevel server) ||
                !WarfareFactions.managed(mob)) {
            return;
        }
        if (WarfareFactions.patrol(mob)) {
            install(mob);

            // On every 20th f_19797_, an ungrouped leader adopts mobs in its box grown by 16.0;
            // other leaders are filtered out so they are not absorbed, and founding is false so no
            // rolls happen.
            if (mob.f_19797_ % 20 == 0 &&
                    WarfareFactions.leader(mob) &&
                    !WarfareFactions.tag(mob).m_128403_(GROUP)) {
                register(mob, server.m_6443_(Mob.class,
                        mob.m_20191_().m_82400_(16.0),
                        result -> result == mob || !WarfareFactions.leader(result)), false);
            }
        }
        // Finds same-unit banner carriers in the grown box and keeps those with m_20280_ at most
        // 256.0; a grouped mob that carries the banner itself counts too.
        boolean nearBanner = server.m_6443_(Mob.class,
                        mob.m_20191_().m_82400_(16.0),
                        result -> sameUnit(mob, result) && WarfareUnits.carriesBanner(result))
                .stream().anyMatch(result -> mob.m_20280_(result) <= 256.0);
        WarfareUnits.aura(mob, nearBanner);
    }
}
