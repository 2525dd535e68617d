package co.ralsaren.runtimefix;

import co.ralsaren.hunterpatrols.HunterPatrolHandler;
import co.ralsaren.hunterpatrols.WerewolfPatrolHandler;
import co.ralsaren.warfare.WarfarePatrols;

import de.teamlapen.werewolves.core.ModBiomes;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/**
 * Forced patrol spawns for lunar events. LunarPatrols.handle finds these by name through
 * reflection, with (level, player, random) as plain objects, after it has made its own roll, so
 * none of them rolls a chance again. Each spawns through the patrol handlers' own code.
 */
public final class RuntimeFixHelper {
    private RuntimeFixHelper() {
    }

    public static void spawnHunter(Object level, Object player, Object random) {
        spawnLeader(level, player, random, HunterPatrolHandler::spawnAdvancedHunterNear,
                HunterPatrolHandler::makeHunterLeaderAndSpawnEscorts);
    }

    /**
     * Vampire patrols are spawned whatever the time of day, since the event chose the faction.
     */
    public static void spawnVampire(Object level, Object player, Object random) {
        spawnLeader(level, player, random, HunterPatrolHandler::spawnAdvancedVampireNear,
                HunterPatrolHandler::makeVampireLeaderAndSpawnEscorts);
    }

    private interface Escorts<T> {
        void spawn(ServerLevel level, ServerPlayer player, T leader);
    }

    /**
     * Arguments of the wrong type spawn nothing. As in the handler, the leader is placed and
     * added before its escorts are made.
     */
    private static <T extends Entity> void spawnLeader(Object level, Object player, Object random,
            BiFunction<ServerLevel, ServerPlayer, T> create, Escorts<T> escorts) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)
                || !(random instanceof RandomSource randomSource)) {
            return;
        }
        BlockPos targetPos = HunterPatrolHandler.findTarget(serverLevel, serverPlayer, randomSource);
        if (targetPos == null) {
            return;
        }
        T leader = create.apply(serverLevel, serverPlayer);
        if (leader == null) {
            return;
        }
        HunterPatrolHandler.moveToSurface(leader, targetPos);
        escorts.spawn(serverLevel, serverPlayer, leader);
    }

    /**
     * The banner chance follows the player's biome, as in the handler. The spawn is bracketed by
     * WarfarePatrols begin and end (abort on any throwable, which is rethrown) like the handler's
     * own tick, so the new patrol is registered.
     */
    public static void spawnWerewolf(Object level, Object player, Object random) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)
                || !(random instanceof RandomSource randomSource)) {
            return;
        }
        boolean forest = serverLevel.m_204166_(serverPlayer.m_20183_()).m_203565_(ModBiomes.WEREWOLF_FOREST);
        WarfarePatrols.begin();
        try {
            WerewolfPatrolHandler.spawnPatrol(serverLevel, serverPlayer, randomSource, forest);
            WarfarePatrols.end(null);
        } catch (Throwable throwable) {
            WarfarePatrols.abort();
            throw throwable;
        }
    }
}
