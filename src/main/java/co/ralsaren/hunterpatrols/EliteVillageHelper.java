package co.ralsaren.hunterpatrols;

import co.ralsaren.warfare.WarfareUnits;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.util.TotemHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Village patrols: a hunter or vampire patrol whose leader stands in a village its own faction
 * controls. Its escorts there are promoted to elites through WarfareUnits.elite.
 */
public final class EliteVillageHelper {
    // These strings must match the tags set in HunterPatrolHandler.
    private static final String HUNTER_LEADER_TAG = "vco_hunter_patrol_leader";
    private static final String VAMPIRE_LEADER_TAG = "vco_vampire_patrol_leader";
    private static final String HUNTER_ESCORT_TAG = "vco_hunter_patrol_escort";
    private static final String VAMPIRE_ESCORT_TAG = "vco_vampire_patrol_escort";
    /**
     * On a promoted escort: the UUID of the leader it was promoted for.
     */
    private static final String ELITE_ESCORT = "vco_village_elite_escort";
    /**
     * Escorts are placed within 4 blocks of the leader, so 16 covers them after some walking.
     */
    private static final double ESCORT_RANGE = 16.0D;
    private static final int CHECK_INTERVAL = 20;

    private EliteVillageHelper() {
    }

    /**
     * Runs for every living entity tick. A hunter or vampire patrol leader that walks into a
     * village of its own faction promotes its escorts there, checked once per 20 ticks.
     */
    public static void tryVillagePatrol(LivingEvent.LivingTickEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof Mob leader) || !(leader.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (leader.f_19797_ <= 0 || leader.f_19797_ % CHECK_INTERVAL != 0 || !leader.m_6084_()) {
            return;
        }
        CompoundTag data = leader.getPersistentData();
        if (data.m_128471_(HUNTER_LEADER_TAG)) {
            maybePromoteEscorts(serverLevel, leader, true);
        } else if (data.m_128471_(VAMPIRE_LEADER_TAG)) {
            maybePromoteEscorts(serverLevel, leader, false);
        }
    }

    /**
     * Promotes the leader's escorts within range to elites when the leader stands in a village
     * controlled by its faction (hunter or vampire). Escorts already promoted for a leader are
     * left alone, so calling this again only promotes the ones that were not promoted yet.
     */
    public static void maybePromoteEscorts(ServerLevel serverLevel, Mob leader, boolean hunter) {
        if (leader == null || !leader.m_6084_()) {
            return;
        }
        Object faction = hunter ? VReference.HUNTER_FACTION : VReference.VAMPIRE_FACTION;
        boolean ownVillage = TotemHelper.getTotemNearPos(serverLevel, leader.m_20183_(), true)
                .map(totem -> totem.getControllingFaction() == faction)
                .orElse(false);
        if (!ownVillage) {
            return;
        }
        String escortTag = hunter ? HUNTER_ESCORT_TAG : VAMPIRE_ESCORT_TAG;
        for (Mob escort : serverLevel.m_6443_(Mob.class, leader.m_20191_().m_82400_(ESCORT_RANGE),
                mob -> mob != leader && mob.m_6084_() && mob.getPersistentData().m_128471_(escortTag)
                        && !mob.getPersistentData().m_128403_(ELITE_ESCORT))) {
            WarfareUnits.elite(escort, false);
            escort.getPersistentData().m_128362_(ELITE_ESCORT, leader.m_20148_());
        }
    }

    /**
     * Runs for every death. When an escort promoted here dies, its link to the leader is dropped
     * and a live, loaded leader promotes at once any escort of its own that is not elite yet,
     * provided it still stands in its village.
     */
    public static void handleEliteEscortDeath(LivingDeathEvent livingDeathEvent) {
        LivingEntity entity = livingDeathEvent.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        CompoundTag escortData = entity.getPersistentData();
        if (!escortData.m_128403_(ELITE_ESCORT)) {
            return;
        }
        Entity leader = serverLevel.m_8791_(escortData.m_128342_(ELITE_ESCORT));
        // Dropping the link makes a second death event for the same escort do nothing.
        escortData.m_128473_(ELITE_ESCORT);
        if (!(leader instanceof Mob leaderMob) || !leaderMob.m_6084_()) {
            return;
        }
        CompoundTag data = leaderMob.getPersistentData();
        if (data.m_128471_(HUNTER_LEADER_TAG)) {
            maybePromoteEscorts(serverLevel, leaderMob, true);
        } else if (data.m_128471_(VAMPIRE_LEADER_TAG)) {
            maybePromoteEscorts(serverLevel, leaderMob, false);
        }
    }
}
