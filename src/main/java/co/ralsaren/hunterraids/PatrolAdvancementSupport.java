package co.ralsaren.hunterraids;

import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Advancements for killing patrol leaders: any leader gives voluntary_exile, and great_killing has
 * one criterion per faction, named as in WarfareFactions.NAMES.
 */
public final class PatrolAdvancementSupport {
    // These strings must match the leader tags the patrol handlers set.
    private static final String HUNTER_LEADER_TAG = "vco_hunter_patrol_leader";
    private static final String VAMPIRE_LEADER_TAG = "vco_vampire_patrol_leader";
    private static final String WEREWOLF_LEADER_TAG = "vco_werewolf_patrol_leader";

    private PatrolAdvancementSupport() {}

    /**
     * Sees every death. Vampire and werewolf leaders killed by a server player are credited here;
     * a hunter leader is credited through confirmHunterLeaderKill, which HunterPatrolHandler calls
     * once it has checked the leader.
     */
    public static void handleDeath(LivingDeathEvent livingDeathEvent) {
        LivingEntity entity = livingDeathEvent.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        Entity killer = livingDeathEvent.getSource().m_7639_();
        if (!(killer instanceof ServerPlayer player)) return;
        CompoundTag data = entity.getPersistentData();
        if (data.m_128471_(VAMPIRE_LEADER_TAG)) {
            leaderKilled(player, 1);
        } else if (isWerewolfLeaderTag(data)) {
            leaderKilled(player, 2);
        }
    }

    public static void confirmHunterLeaderKill(ServerPlayer serverPlayer, AdvancedHunterEntity leader) {
        if (serverPlayer == null || leader == null || !leader.getPersistentData().m_128471_(HUNTER_LEADER_TAG)) return;
        leaderKilled(serverPlayer, 0);
    }

    /**
     * True only for a CompoundTag whose werewolf leader flag is set.
     */
    public static boolean isWerewolfLeaderTag(Object tag) {
        return tag instanceof CompoundTag data && data.m_128471_(WEREWOLF_LEADER_TAG);
    }

    /**
     * faction is the warfare id 0..2. Root goes first, as with the other raid advancements.
     */
    private static void leaderKilled(ServerPlayer player, int faction) {
        VcoAdvancementHandler.award(player, "root", "root");
        VcoAdvancementHandler.award(player, "voluntary_exile", "kill_patrol_leader");
        VcoAdvancementHandler.award(player, "great_killing", WarfareFactions.NAMES[faction]);
    }
}
