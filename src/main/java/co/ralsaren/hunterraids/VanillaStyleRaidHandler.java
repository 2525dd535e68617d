/*
 * Runs a five-wave raid on top of a Vampirism village totem whenever that totem's capture was
 * triggered by bad omen. Once every 20 game ticks, each server player's tick looks up the nearest
 * totem and keys a State by the level's identity hash and the totem's packed position. That State
 * decides when the next wave may spawn: a first delay, then a pause after the area has been clear.
 * Each wave is spawned through the totem's own spawn method, and the newly appeared mobs are
 * tagged in their persistent data. The boss bar and nearby players are then updated, while most
 * engine calls go through invoke0 and invoke, which fall back to reflection.
 */
package co.ralsaren.hunterraids;

import co.ralsaren.endgame.RaidEndgame;
import co.ralsaren.warfare.WarfareRaids;

import com.mojang.logging.LogUtils;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.world.ICaptureAttributes;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.werewolves.api.WReference;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "vco_hunter_raids")
public final class VanillaStyleRaidHandler {
    /**
     * Raid progress per totem, keyed "identityHash(level):packedPos"; the entry is removed when
     * the totem stops being a bad-omen raid, and it is replaced when the capturing faction
     * changes.
     */
    private static final Map<String, State> STATES = new ConcurrentHashMap<>();
    /**
     * Base raider count for waves 1 to 5, indexed by wave minus one.
     */
    private static final int[] BASE = {2, 3, 4, 5, 7};
    /**
     * Ticks to wait after a raid is first seen before wave 1 spawns.
     */
    private static final long FIRST_DELAY = 100L;
    /**
     * Ticks the area must stay free of attackers before the next wave spawns.
     */
    private static final long BETWEEN_WAVES = 200L;
    /**
     * Reflection handles looked up on first use and then reused for every later totem or capture
     * object.
     */
    private static Method spawnCaptureEntity;
    private static Field badOmenLevel;
    private static Field captureInfo;
    private static Method bossSetName;
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    /**
     * Unwraps InvocationTargetException so the real cause is logged, and logs each distinct cause
     * text only the first time, because REPORTED is never cleared here; a failure repeating every
     * 20 ticks therefore produces one log entry.
     */
    static void diagnose(Throwable error) {
        Throwable cause = error instanceof InvocationTargetException && error.getCause() != null ? error.getCause() : error;
        String key = cause.toString();
        if (REPORTED.add(key)) {
            LOGGER.error("VCO raid API failure: {}", key, cause);
        }
    }

    private VanillaStyleRaidHandler() {
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        // Exceptions from lookup or setup fall to the outer catch; the wave step has its own
        // Throwable catch so spawn errors are logged without leaving the method by exception.
        try {
            Object entity = invoke0(event, "getEntity");
            if (entity == null || !entity.getClass().getName().equals("net.minecraft.server.level.ServerPlayer")) {
                return;
            }
            Object level = invoke0(entity, "level");
            if (level == null || !level.getClass().getName().equals("net.minecraft.server.level.ServerLevel")) {
                return;
            }
            long gameTime = ((Number) invoke0(level, "getGameTime")).longValue();
            // Limits the raid logic to one pass per 20 ticks, so the tick delays below advance in
            // steps of 20.
            if (gameTime % 20L != 0L) {
                return;
            }
            Object entityPos = invoke0(entity, "blockPosition");
            Object totemResult = callTotemNear(level, entityPos);
            // A null result (no matching TotemHelper method) or an empty Optional means no totem
            // is near and nothing happens.
            if (totemResult instanceof Optional<?> optional && !optional.isEmpty()) {
                Object totem = optional.get();
                Object capturingFaction = invoke0(totem, "getCapturingFaction");
                boolean triggeredByBadOmen = capturingFaction != null && Boolean.TRUE.equals(invoke0(totem, "isRaidTriggeredByBadOmen"));
                String key = System.identityHashCode(level) + ":" + invoke0(invoke0(totem, "getBlockPos"), "asLong");
                // Any totem that is not a bad-omen raid, including one with no capturing faction,
                // has its saved progress cleared and its State dropped, so a later raid starts
                // again at wave 0.
                if (!triggeredByBadOmen) {
                    RaidProgressFix.clearIfNoFaction(totem, capturingFaction);
                    STATES.remove(key);
                    return;
                }
                Object hunterFaction = staticField("de.teamlapen.vampirism.api.VReference", "HUNTER_FACTION");
                Object vampireFaction = staticField("de.teamlapen.vampirism.api.VReference", "VAMPIRE_FACTION");
                // Raids by any faction other than hunters, vampires or werewolves are left alone,
                // and their State is neither created nor cleared.
                if (capturingFaction != hunterFaction && capturingFaction != vampireFaction && capturingFaction != WReference.WEREWOLF_FACTION) {
                    return;
                }
                RaidSurfaceFix.fix(totem, capturingFaction);
                State state = STATES.get(key);
                // A missing State or a faction change starts a new raid record;
                // RaidProgressFix.restore may then load earlier saved progress into it before it
                // is stored.
                if (state == null || state.faction != capturingFaction) {
                    state = new State(capturingFaction, gameTime);
                    RaidProgressFix.restore(state, totem);
                    STATES.put(key, state);
                    setBossTitle(totem, capturingFaction, 0);
                    notifyPlayers(totem, "§6[VCO] Набег начался. Первая волна приближается...");
                }
                // After wave 5 no more spawning happens; each pass only lets RaidSurfaceFix end
                // the raid once the area is clear.
                if (state.wave >= 5) {
                    RaidSurfaceFix.fix(totem, capturingFaction);
                    RaidSurfaceFix.finishIfClear(totem, gameTime);
                    return;
                }
                try {
                    int attackers = RaidSurfaceFix.countAttackers(totem);
                    // Wave 0 waits FIRST_DELAY from startTick: a raid first seen at tick 1000 gets
                    // wave 1 on the pass at tick 1100.
                    if (state.wave == 0) {
                        if (gameTime - state.startTick < FIRST_DELAY) {
                            return;
                        }
                    } else {
                        // Between waves the clear period restarts whenever attackers reappear; the
                        // first clear pass only records its tick, so a clear seen at 2000 allows
                        // the next wave at 2200.
                        if (attackers > 0) {
                            state.clearSince = -1L;
                            return;
                        }
                        if (state.clearSince < 0L) {
                            state.clearSince = gameTime;
                            return;
                        }
                        if (gameTime - state.clearSince < BETWEEN_WAVES) {
                            return;
                        }
                    }
                    int nextWave = state.wave + 1;
                    int badOmen = getBadOmenLevel(totem);
                    // With the level clamped to 1..5, badOmen / 2 gives 0..2. For example, wave 5
                    // at level 5 spawns 7 + 2 + 1 = 10, and wave 1 at level 1 spawns 2.
                    int bonus = Math.max(0, badOmen / 2);
                    int count = BASE[nextWave - 1] + bonus + (nextWave == 5 ? 1 : 0);
                    // The entity-ID snapshot is taken before spawning so markNewRaiders can tell
                    // this wave's mobs from entities that were already present.
                    Set<UUID> before = snapshotEntityIds(level);
                    int spawned = spawnWave(totem, capturingFaction, count);
                    RaidSurfaceFix.fix(totem, capturingFaction);
                    markNewRaiders(level, before, key, nextWave, totem);
                    // Wave progress is stored in the State and also saved on the totem, and
                    // clearSince is reset so the next wave waits for a new clear period.
                    state.wave = nextWave;
                    RaidProgressFix.save(totem, nextWave);
                    state.clearSince = -1L;
                    setBossTitle(totem, capturingFaction, nextWave);
                    // Hunters get their own label and every other faction gets the vampire label,
                    // unless WerewolfRaidUiSupport supplies a different one for its faction.
                    String label = capturingFaction == hunterFaction ? "Охотники" : "Вампиры";
                    label = WerewolfRaidUiSupport.factionLabel(capturingFaction, label);
                    notifyPlayers(totem, "§6[VCO] " + label + " — волна " + nextWave + "/5 (" + spawned + ")");
                } catch (Throwable error) {
                    diagnose(error);
                }
            }
        } catch (Exception exception) {
            diagnose(exception);
        }
    }

    /**
     * Picks the first public static three-argument getTotemNearPos on TotemHelper and passes true
     * as its third argument; it returns null when no such method exists.
     */
    private static Object callTotemNear(Object level, Object pos) throws Exception {
        Class<?> clazz = Class.forName("de.teamlapen.vampirism.util.TotemHelper");
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals("getTotemNearPos") && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 3) {
                return method.invoke(null, level, pos, true);
            }
        }
        return null;
    }

    // Calls the totem's private spawnCaptureEntity(IFaction) once per requested raider.
    private static int spawnRaiders(Object totem, Object faction, int count) {
        try {
            // The scan only confirms that a one-argument spawnCaptureEntity is declared; the
            // method actually cached is the one taking IFaction, and getDeclaredMethod throws if
            // that lookup fails.
            if (spawnCaptureEntity == null) {
                for (Method method : totem.getClass().getDeclaredMethods()) {
                    if (!method.getName().equals("spawnCaptureEntity") || method.getParameterCount() != 1) continue;
                    method.setAccessible(true);
                    spawnCaptureEntity = totem.getClass().getDeclaredMethod("spawnCaptureEntity", IFaction.class);
                    spawnCaptureEntity.setAccessible(true);
                    break;
                }
            }
            if (spawnCaptureEntity == null) {
                throw new NoSuchMethodException("spawnCaptureEntity");
            }
            int spawned = 0;
            // An exception part way through is rethrown, even if some raiders were already spawned.
            for (int i = 0; i < count; ++i) {
                spawnCaptureEntity.invoke(totem, faction);
                ++spawned;
            }
            return spawned;
        } catch (Throwable error) {
            diagnose(error);
            throw new IllegalStateException(error);
        }
    }

    /**
     * Collects the UUIDs of every entity in the level; if iteration fails, it returns the IDs
     * gathered up to that point.
     */
    private static Set<UUID> snapshotEntityIds(Object level) {
        HashSet<UUID> ids = new HashSet<>();
        try {
            for (Object entity : allEntities(level)) {
                Object uuidObj = invoke0(entity, "getUUID");
                if (!(uuidObj instanceof UUID uuid)) continue;
                ids.add(uuid);
            }
        } catch (Throwable error) {
            diagnose(error);
        }
        return ids;
    }

    /**
     * Tags each living, non-player mob that is near the totem, belongs to the raid and is absent
     * from the before snapshot with vco_raid_aggressor, vco_raid_key and vco_raid_wave.
     */
    private static void markNewRaiders(Object levelObject, Set<UUID> before, String key, int wave, Object totemObject) {
        try {
            // The reflective objects must really be a ServerLevel and an active TotemBlockEntity;
            // otherwise the throw lands in the catch below, so tagging is skipped but the
            // listeners at the end still run.
            if (!(levelObject instanceof ServerLevel level) || !(totemObject instanceof TotemBlockEntity totem) || totem.getCapturingFaction() == null || totem.getVillageArea() == null) {
                throw new IllegalStateException("Cannot tag raid mobs without a valid active totem");
            }
            // The search box is built from the village area with 64, 48 and 64 as arguments; a mob
            // counts only if its own box meets it.
            AABB vicinity = totem.getVillageArea().m_82377_(64.0, 48.0, 64.0);
            for (Object entity : allEntities(levelObject)) {
                if (!(entity instanceof LivingEntity living)) continue;
                if (living instanceof Player || !living.m_6084_() || !vicinity.m_82381_(living.m_20191_())) continue;
                // A capture entity must be attacking this exact totem position for the totem's
                // capturing faction; any other mob qualifies only if the faction registry gives it
                // the capturing faction.
                if (living instanceof IVillageCaptureEntity capture && capture.getCaptureInfo() != null) {
                    ICaptureAttributes captureInfo = capture.getCaptureInfo();
                    if (!capture.isAttackingVillage() || !totem.m_58899_().equals(captureInfo.getPosition()) || !totem.getCapturingFaction().equals(captureInfo.getAttackingFaction())) continue;
                } else if (!totem.getCapturingFaction().equals(VampirismAPI.factionRegistry().getFaction(living))) {
                    continue;
                }
                Object uuidObj = invoke0(entity, "getUUID");
                if (!(uuidObj instanceof UUID) || before.contains(uuidObj)) continue;
                Object persistentData = invoke0(entity, "getPersistentData");
                if (persistentData == null) continue;
                invoke(persistentData, "putBoolean", new Class[]{String.class, Boolean.TYPE}, "vco_raid_aggressor", true);
                invoke(persistentData, "putString", new Class[]{String.class, String.class}, "vco_raid_key", key);
                invoke(persistentData, "putInt", new Class[]{String.class, Integer.TYPE}, "vco_raid_wave", wave);
            }
        } catch (Throwable error) {
            diagnose(error);
        }
        // Both listeners are called outside the try, so they get the snapshot, key and wave even
        // when tagging failed.
        RaidEndgame.wave(levelObject, before, key, wave);
        WarfareRaids.afterWave(levelObject, before, key, wave);
    }

    /**
     * Counts live entities tagged as aggressors whose vco_raid_key equals key, which ties the
     * count to one totem in one level; entities flagged as removed are skipped.
     */
    private static int countMarkedRaiders(Object level, String key) {
        int count = 0;
        try {
            for (Object entity : allEntities(level)) {
                Object data = invoke0(entity, "getPersistentData");
                if (data == null) continue;
                Object aggressor = invoke(data, "getBoolean", new Class[]{String.class}, "vco_raid_aggressor");
                Object raidKey = invoke(data, "getString", new Class[]{String.class}, "vco_raid_key");
                if (!Boolean.TRUE.equals(aggressor) || !key.equals(String.valueOf(raidKey)) || Boolean.TRUE.equals(invoke0(entity, "isRemoved"))) continue;
                ++count;
            }
        } catch (Throwable error) {
            diagnose(error);
        }
        return count;
    }

    /**
     * Returns an empty list when the lookup fails or gives something that is not Iterable, so
     * callers loop over nothing instead of failing.
     */
    private static Iterable<?> allEntities(Object level) throws Exception {
        try {
            Object getAll = invoke0(level, "getAllEntities");
            if (getAll instanceof Iterable<?> iterable) {
                return iterable;
            }
        } catch (Throwable error) {
            diagnose(error);
        }
        return List.of();
    }

    private static int getBadOmenLevel(Object totem) {
        try {
            if (badOmenLevel == null) {
                badOmenLevel = totem.getClass().getDeclaredField("badOmenLevel");
                badOmenLevel.setAccessible(true);
            }
            // Clamps the field into 1 to 5; a read failure also yields 1, which gives the smallest
            // wave bonus.
            return Math.max(1, Math.min(5, badOmenLevel.getInt(totem)));
        } catch (Throwable error) {
            diagnose(error);
            return 1;
        }
    }

    /**
     * Werewolf raids get their title from WerewolfRaidUiSupport; otherwise hunters get the hunter
     * title and every other faction the vampire title, with a preparation suffix for wave 0 and
     * "Волна n/5" from wave 1.
     */
    private static void setBossTitle(Object totem, Object faction, int wave) {
        if (WerewolfRaidUiSupport.trySetBossTitle(totem, faction, wave)) {
            return;
        }
        try {
            Object hunterFaction = staticField("de.teamlapen.vampirism.api.VReference", "HUNTER_FACTION");
            String title = (faction == hunterFaction ? "Охотничий рейд" : "Вампирский рейд") + (wave <= 0 ? " • подготовка" : " • Волна " + wave + "/5");
            bossTitle(totem, title);
        } catch (Throwable error) {
            diagnose(error);
        }
    }

    /**
     * Sets title on the totem's capture boss bar. Without a boss bar or a setName nothing is set.
     */
    static void bossTitle(Object totem, String title) throws Exception {
        // The captureInfo field and the setName method are resolved from the first objects seen
        // and reused, which assumes every totem and capture-info object shares those classes.
        if (captureInfo == null) {
            captureInfo = totem.getClass().getDeclaredField("captureInfo");
            captureInfo.setAccessible(true);
        }
        Object info;
        if ((info = captureInfo.get(totem)) == null) {
            return;
        }
        if (bossSetName == null) {
            for (Method method : info.getClass().getMethods()) {
                if (!method.getName().equals("setName") || method.getParameterCount() != 1) continue;
                bossSetName = method;
                break;
            }
        }
        if (bossSetName == null) {
            return;
        }
        Object component = literalComponent(title);
        bossSetName.invoke(info, component);
    }

    /**
     * Sends the message through the first public one-argument notifyNearbyPlayers on the target;
     * if none exists, nothing is sent and nothing is logged.
     */
    private static void notifyPlayers(Object target, String message) {
        try {
            Object component = literalComponent(message);
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals("notifyNearbyPlayers") || method.getParameterCount() != 1) continue;
                method.invoke(target, component);
                return;
            }
        } catch (Throwable error) {
            diagnose(error);
        }
    }

    /**
     * The text is turned into a component by VcoLocalization and then passed through
     * BossTitleColor together with the original text.
     */
    private static Object literalComponent(String text) throws Exception {
        return BossTitleColor.apply(VcoLocalization.componentFromLegacy(text), text);
    }

    private static Object staticField(String className, String fieldName) throws Exception {
        return Class.forName(className).getField(fieldName).get(null);
    }

    // Resolves common calls directly on known types and falls back to reflection otherwise.
    static Object invoke0(Object target, String name) throws Exception {
        // Each known name is dispatched by a direct call on the matching engine type; any other
        // name, or any other target type, goes to find with zero arguments.
        if (target instanceof LivingEvent.LivingTickEvent event) {
            if (name.equals("getEntity")) {
                return event.getEntity();
            }
        }
        if (target instanceof Entity e) {
            switch (name) {
                case "level":
                    return e.m_9236_();
                case "blockPosition":
                    return e.m_20183_();
                case "getUUID":
                    return e.m_20148_();
                case "getPersistentData":
                    return e.getPersistentData();
                case "isRemoved":
                    return e.m_213877_();
                case "isAlive":
                    return e.m_6084_();
                case "getX":
                    return e.m_20185_();
                case "getY":
                    return e.m_20186_();
                case "getZ":
                    return e.m_20189_();
                default:
                    break;
            }
        }
        if (target instanceof ServerLevel level) {
            if (name.equals("getGameTime")) {
                return level.m_46467_();
            }
            if (name.equals("getAllEntities")) {
                return level.m_8583_();
            }
        }
        if (target instanceof BlockEntity be) {
            if (name.equals("getLevel")) {
                return be.m_58904_();
            }
            if (name.equals("getBlockPos")) {
                return be.m_58899_();
            }
        }
        if (target instanceof BlockPos pos) {
            switch (name) {
                case "asLong":
                    return pos.m_121878_();
                case "getX":
                    return pos.m_123341_();
                case "getY":
                    return pos.m_123342_();
                case "getZ":
                    return pos.m_123343_();
                default:
                    break;
            }
        }
        // The reflective fallback searches the whole superclass chain, so private and inherited
        // methods can be found, and setAccessible allows calling them.
        Method method = find(target.getClass(), name, 0);
        if (method == null) {
            throw new NoSuchMethodException(name);
        }
        method.setAccessible(true);
        return method.invoke(target);
    }

    /**
     * For CompoundTag the first argument must be the String key and the second the value, and the
     * put calls return null; other targets try an exact public signature first, then any declared
     * method with the same name and argument count.
     */
    static Object invoke(Object target, String name, Class<?>[] paramTypes, Object ... args) throws Exception {
        if (target instanceof CompoundTag tag) {
            String key = (String) args[0];
            switch (name) {
                case "getBoolean": {
                    return tag.m_128471_(key);
                }
                case "getString": {
                    return tag.m_128461_(key);
                }
                case "putBoolean": {
                    tag.m_128379_(key, (Boolean) args[1]);
                    return null;
                }
                case "putString": {
                    tag.m_128359_(key, (String) args[1]);
                    return null;
                }
                case "putInt": {
                    tag.m_128405_(key, (Integer) args[1]);
                    return null;
                }
                default:
                    break;
            }
        }
        try {
            Method method = target.getClass().getMethod(name, paramTypes);
            return method.invoke(target, args);
        } catch (NoSuchMethodException noSuchMethodException) {
            Method method = find(target.getClass(), name, args.length);
            if (method == null) {
                throw noSuchMethodException;
            }
            method.setAccessible(true);
            return method.invoke(target, args);
        }
    }

    /**
     * Returns the first declared method with this name and parameter count, checking the class
     * itself before its superclasses; interfaces are not searched, and with overloads the first
     * one listed wins.
     */
    private static Method find(Class<?> clazz, String name, int argCount) {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != argCount) continue;
                return method;
            }
        }
        return null;
    }

    /**
     * WarfareRaids.begin and end surround the spawning, and end is called on both success and
     * failure so the bracket is always closed before the result is returned or the error rethrown.
     */
    private static int spawnWave(Object totem, Object faction, int count) {
        WarfareRaids.begin(totem);
        try {
            int spawned = spawnRaiders(totem, faction, count);
            WarfareRaids.end();
            return spawned;
        } catch (Throwable error) {
            diagnose(error);
            WarfareRaids.end();
            throw error;
        }
    }

    /**
     * Progress of one raid: wave counts the waves already spawned (0 to 5), and clearSince is -1
     * until a pass finds no attackers, after which it holds the tick the clear period started.
     */
    private static final class State {
        final Object faction;
        final long startTick;
        int wave = 0;
        long clearSince = -1L;

        State(Object faction, long startTick) {
            this.faction = faction;
            this.startTick = startTick;
        }
    }
}
