package co.ralsaren.runtimefix;

import co.ralsaren.hunterpatrols.HunterPatrolHandler;
import co.ralsaren.hunterpatrols.WerewolfPatrolHandler;
import co.ralsaren.warfare.WarfarePatrols;

import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.werewolves.core.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * Forced patrol spawns for lunar events. LunarPatrols.handle finds these by name through
 * reflection, with (level, player, random) as plain objects, after it has made its own roll, so
 * none of them rolls a chance again. Each spawns through the patrol handlers' own code.
 */
public final class RuntimeFixHelper {
    private RuntimeFixHelper() {
    }

    /**
     * Arguments of the wrong type spawn nothing.
     */
    public static void spawnHunter(Object level, Object player, Object random) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)
                || !(random instanceof RandomSource randomSource)) {
            return;
        }
        BlockPos targetPos = HunterPatrolHandler.findTarget(serverLevel, serverPlayer, randomSource);
        if (targetPos == null) {
            return;
        }
        AdvancedHunterEntity hunter = HunterPatrolHandler.spawnAdvancedHunterNear(serverLevel, serverPlayer);
        if (hunter == null) {
            return;
        }
        // As in the handler, the leader is placed and added before its escorts are made.
        HunterPatrolHandler.moveToSurface(hunter, targetPos);
        HunterPatrolHandler.makeHunterLeaderAndSpawnEscorts(serverLevel, serverPlayer, hunter);
    }

    /**
     * Vampire patrols are spawned whatever the time of day, since the event chose the faction.
     */
    public static void spawnVampire(Object level, Object player, Object random) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)
                || !(random instanceof RandomSource randomSource)) {
            return;
        }
        BlockPos targetPos = HunterPatrolHandler.findTarget(serverLevel, serverPlayer, randomSource);
        if (targetPos == null) {
            return;
        }
        AdvancedVampireEntity vampire = HunterPatrolHandler.spawnAdvancedVampireNear(serverLevel, serverPlayer);
        if (vampire == null) {
            return;
        }
        HunterPatrolHandler.moveToSurface(vampire, targetPos);
        HunterPatrolHandler.makeVampireLeaderAndSpawnEscorts(serverLevel, serverPlayer, vampire);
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
