/*
 * During an active lunar event, handle may spawn a patrol near a server player every fixed number
 * of ticks. It builds three spawn chances with chances, picks one slot with choose using the
 * player's random source, and calls the matching static helper found by reflection. Each looked-up
 * method is cached in SPAWN so the lookup runs once per slot. suppressWolfDuplicate tells callers
 * whether a wolf moon is active for a player.
 */
package co.ralsaren.lunar;

import co.ralsaren.hunterpatrols.PatrolRaidGate;

import de.teamlapen.vampirism.core.ModBiomes;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;

/** Rolls lunar-event patrol spawns around players; the spawn helpers are looked up by reflection. */
public final class LunarPatrols {
    /**
     * One cached Method per slot, in the order of the names array in handle: 0 hunter, 1 vampire,
     * 2 werewolf; a null slot means not yet looked up.
     */
    private static final Method[] SPAWN = new Method[3];

    /**
     * The base is 0.5 in legacy mode or 0.05 otherwise, doubled in either forest, then split three
     * ways. For example, non-legacy outside a forest gives 0.05/3 ≈ 0.0167 per slot, and
     * GREAT_HUNT raises slot 0 to 0.15, about 0.183 in total.
     */
    public static double[] chances(LunarCycle.Event event, boolean legacy, boolean vampireForest, boolean werewolfForest) {
        double base = legacy ? 0.5D : 0.05D;
        base = base * (vampireForest || werewolfForest ? 2 : 1) / 3.0D;
        double[] chances = {base, base, base};
        switch (event) {
            case GREAT_HUNT -> chances[0] = 0.15D;
            case BLOOD_HUNT -> chances[1] = vampireForest ? 0.30D : 0.15D;
            case WOLF_MOON -> chances[2] = werewolfForest ? 0.30D : 0.15D;
            default -> {
            }
        }
        return chances;
    }

    /**
     * Chances are treated as back-to-back intervals starting at 0. For example, roll 0.16 against
     * {0.15, 0.0167, 0.0167} misses slot 0, drops to 0.01, then falls in slot 1. A roll past the
     * sum returns -1, meaning no spawn.
     */
    public static int choose(double roll, double[] chances) {
        for (int index = 0; index < chances.length; index++) {
            if (roll < chances[index]) return index;
            roll -= chances[index];
        }
        return -1;
    }

    /**
     * Returns false only for a non-server player or when no event is active; every other path,
     * including skipped ticks, returns true.
     */
    public static boolean handle(Object subject, boolean legacy) {
        if (!(subject instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) return false;
        LunarCycle.Event event = LunarEvents.active(level);
        if (event == LunarCycle.Event.NONE) return false;
        int period = legacy ? 200 : 1200;
        // The f_19797_ counter must be positive and a multiple of the period, which is 200 in
        // legacy mode and 1200 otherwise. Peaceful difficulty and players in an active raid get no
        // roll.
        if (player.f_19797_ <= 0 || player.f_19797_ % period != 0
                || level.m_46791_() == Difficulty.PEACEFUL
                || PatrolRaidGate.isRaidActivePlayer(player)) return true;
        boolean vampireForest = level.m_204166_(player.m_20183_()).m_203565_(ModBiomes.VAMPIRE_FOREST);
        boolean werewolfForest = level.m_204166_(player.m_20183_()).m_203565_(de.teamlapen.werewolves.core.ModBiomes.WEREWOLF_FOREST);
        double[] chances = chances(event, legacy, vampireForest, werewolfForest);
        int slot = choose(player.m_217043_().m_188500_(), chances);
        if (slot < 0) return true;
        try {
            Method m = SPAWN[slot];
            // The helper takes three Object parameters, so the level, player and random source are
            // passed without casts.
            if (m == null) {
                String[] names = {"spawnHunter", "spawnVampire", "spawnWerewolf"};
                m = Class.forName("co.ralsaren.runtimefix.RuntimeFixHelper")
                        .getDeclaredMethod(names[slot], Object.class, Object.class, Object.class);
                m.setAccessible(true);
                SPAWN[slot] = m;
            }
            // A null receiver works because the looked-up helper is invoked as a static method.
            m.invoke(null, level, player, player.m_217043_());
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("VCO lunar patrol integration failed", e);
        }
    }

    public static boolean suppressWolfDuplicate(Entity entity) {
        return entity instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level
                && LunarEvents.active(level) == LunarCycle.Event.WOLF_MOON;
    }
}
