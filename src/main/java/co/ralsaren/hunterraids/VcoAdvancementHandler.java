/*
 * Checks each server player once every 20 game ticks and grants advancement criteria, reading
 * Vampirism totems, factions and entity data through reflection. Each pass first looks for a
 * patrol leader near the player. It then finds the totem at the player's position and compares it
 * with two per-player maps: LAST_CONTROL tracks changes of the controlling faction, and
 * ACTIVE_RAID tracks a bad-omen capture from its start to its end. Criteria are granted only
 * through award and awardNext, and any exception in a pass is caught, so a failed lookup just
 * skips that second.
 */
package co.ralsaren.hunterraids;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Выдаёт достижения за встречу с патрулями и за рейды: раз в секунду проверяет
 * тотем рядом с игроком, следит за сменой его контроля и за началом/концом рейда.
 * Всё через рефлексию.
 */
@Mod.EventBusSubscriber(modid = VcoHunterRaids.MOD_ID)
public final class VcoAdvancementHandler {

    /** Активные рейды: playerUUID → (totem key, фракция игрока, controller faction at start). */
    private static final Map<UUID, RaidState> ACTIVE_RAID = new ConcurrentHashMap<>();
    /** Последний известный контроль totem'а для отслеживания captures/loses прогресса. */
    private static final Map<UUID, ControlState> LAST_CONTROL = new ConcurrentHashMap<>();

    private VcoAdvancementHandler() {}

    /**
     * Runs for every living entity's tick, but only ServerPlayer instances get past the filters
     * below.
     */
    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        try {
            Object player = invoke0(event, "getEntity");
            if (player == null) return;
            // The class name must match exactly, so every other entity, and any subclass of
            // ServerPlayer, stops here.
            if (!player.getClass().getName().equals("net.minecraft.server.level.ServerPlayer")) return;
            Object level = invoke0(player, "level");
            long gameTime = ((Number) invoke0(level, "getGameTime")).longValue();
            // This limits the work to once per second: at gameTime 40 the check passes, and at 41
            // through 59 it returns.
            if (gameTime % 20L != 0L) return;

            UUID uuid = (UUID) invoke0(player, "getUUID");

            // While a patrol leader is near, root and meet_patrol are requested on every passing
            // tick, and award decides whether anything is newly granted.
            if (nearPatrol(player, level, 32.0)) {
                award(player, "root", "root");
                award(player, "wandering_patrol", "meet_patrol");
            }

            Object res = callTotemNear(level, invoke0(player, "blockPosition"));
            // With no totem, or a lookup that returned null, the control baseline is dropped so
            // the next totem seen starts fresh; ACTIVE_RAID is left untouched.
            if (!(res instanceof Optional<?> opt) || opt.isEmpty()) {
                LAST_CONTROL.remove(uuid);
                return;
            }
            Object totem = opt.get();
            // The totem's block position, packed into a long and turned into a string, identifies
            // it in both maps, which compare it with equals.
            String key = String.valueOf(invoke0(invoke0(totem, "getBlockPos"), "asLong"));
            String controlFaction = factionId(invoke0(totem, "getControllingFaction"));
            String capturingFaction = factionId(invoke0(totem, "getCapturingFaction"));
            String playerFaction = playerFactionId(player);
            // A raid counts as running only while some faction is capturing and the totem reports
            // that the capture was triggered by bad omen.
            boolean badOmenActive = capturingFaction != null
                    && Boolean.TRUE.equals(invoke0(totem, "isRaidTriggeredByBadOmen"));

            // Captures / loses: всегда считаем независимо от рейда.
            ControlState last = LAST_CONTROL.get(uuid);
            // The first sighting of a totem, or a move to another one, only records a baseline, so
            // no award can come from it.
            if (last == null || !last.totemKey.equals(key)) {
                LAST_CONTROL.put(uuid, new ControlState(key, controlFaction));
            } else if (!same(last.controlFaction, controlFaction)) {
                LAST_CONTROL.put(uuid, new ControlState(key, controlFaction));
                // Awards need both factions known, so a change to no controller is stored but
                // grants nothing. For a player in A: baseline B and now A gives a capture,
                // baseline A and now B gives a loss, and baseline B and now C gives neither.
                if (playerFaction != null && controlFaction != null) {
                    award(player, "root", "root");
                    if (controlFaction.equals(playerFaction)) {
                        award(player, "village_control", "capture_village");
                        VcoCaptureProgress.recordCaptureAndAward(player, key);
                    } else if (playerFaction.equals(last.controlFaction)) {
                        award(player, "village_failure", "lose_village");
                    }
                }
            }

            RaidState raid = ACTIVE_RAID.get(uuid);
            if (badOmenActive) {
                // The state is written once per totem, so initialControlFaction stays the
                // controller seen on the first raid tick even if control changes during the raid.
                if (raid == null || !raid.totemKey.equals(key)) {
                    ACTIVE_RAID.put(uuid, new RaidState(key, playerFaction, controlFaction));
                }
                return;
            }
            // Without a stored raid for this same totem there is nothing to close, and a raid
            // stored for another totem stays in the map.
            if (raid == null || !raid.totemKey.equals(key)) {
                return;
            }

            // Рейд только что закончился. Сравним итоговый контроль с начальным.
            ACTIVE_RAID.remove(uuid);
            award(player, "root", "root");
            // Both values must be non-null and equal, so a player with no faction never counts as
            // owning the village.
            boolean initiallyOurVillage = raid.playerFaction != null && raid.playerFaction.equals(raid.initialControlFaction);

            // Защита: обычное достижение, затем следующий критерий raid_N в сериях рыцаря и принца.
            boolean defended = initiallyOurVillage
                    && raid.playerFaction.equals(controlFaction);
            // For a player in A: start A and end A is a defense, start B and end A is a capture,
            // start A and end B is a loss, and start B and end C grants only root.
            if (defended) {
                award(player, "village_defender", "defend_village");
                // Each defense adds one criterion to both series, which run from raid_1 to raid_10
                // and from raid_1 to raid_25.
                awardNext(player, "village_knight", "raid_", 10);
                awardNext(player, "village_prince", "raid_", 25);
            } else if (raid.playerFaction != null && controlFaction != null) {
                if (controlFaction.equals(raid.playerFaction) && !same(raid.initialControlFaction, controlFaction)) {
                    award(player, "village_control", "capture_village");
                } else if (initiallyOurVillage && !controlFaction.equals(raid.playerFaction)) {
                    award(player, "village_failure", "lose_village");
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * This equality check accepts null, and two nulls count as the same faction.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Looks for a public static one-argument get on the handler class and tries each match with
     * the player, skipping any that throw. getMethods has no defined order, so with several
     * matches the first non-null result wins. Returns null when the class or a handler is missing
     * or when anything fails.
     */
    private static String playerFactionId(Object player) {
        try {
            Class<?> cls = Class.forName("de.teamlapen.vampirism.entity.factions.FactionPlayerHandler");
            Object handler = null;
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals("get") || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
                try {
                    handler = m.invoke(null, player);
                    if (handler != null) break;
                } catch (Throwable ignored) {}
            }
            if (handler == null) return null;
            return factionId(invoke0(handler, "getCurrentFaction"));
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns the string form of the faction's getID. A null faction, a null id or any failure
     * gives null, which callers treat as an unknown faction.
     */
    private static String factionId(Object faction) {
        if (faction == null) return null;
        try {
            Object id = invoke0(faction, "getID");
            return id == null ? null : id.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Grants the first criterion from prefix1 to prefix+count that award reports as newly granted,
     * then stops. With raid_1 to raid_3 already held, the calls for 1 to 3 return false and raid_4
     * is granted. When all are held, or the advancement is missing, every call returns false.
     */
    static void awardNext(Object player, String parentFolder, String prefix, int count) {
        for (int i = 1; i <= count; i++) {
            if (award(player, parentFolder, prefix + i)) {
                return;
            }
        }
    }

    /**
     * Scans every entity in the level for a hunter, vampire or werewolf patrol-leader mark in its
     * persistent data, comparing squared distances. With distance 32 the limit is 1024, so offsets
     * of 20, 0 and 25 give 1025 and are out of range. Any exception ends the scan and returns
     * false.
     */
    private static boolean nearPatrol(Object player, Object level, double distance) {
        try {
            double px = num(invoke0(player, "getX"));
            double py = num(invoke0(player, "getY"));
            double pz = num(invoke0(player, "getZ"));
            double distanceSq = distance * distance;
            Iterable<?> entities = allEntities(level);
            for (Object entity : entities) {
                Object data = invoke0(entity, "getPersistentData");
                if (data == null) continue;
                boolean hunterLeader = Boolean.TRUE.equals(invoke(data, "getBoolean", new Class<?>[]{String.class}, "vco_hunter_patrol_leader"));
                boolean vampireLeader = Boolean.TRUE.equals(invoke(data, "getBoolean", new Class<?>[]{String.class}, "vco_vampire_patrol_leader"));
                if (!hunterLeader && !vampireLeader && !PatrolAdvancementSupport.isWerewolfLeaderTag(data)) continue;
                double dx = num(invoke0(entity, "getX")) - px;
                double dy = num(invoke0(entity, "getY")) - py;
                double dz = num(invoke0(entity, "getZ")) - pz;
                if (dx * dx + dy * dy + dz * dz <= distanceSq) {
                    return true;
                }
            }
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * Returns true when the criterion is newly granted. Returns false with no server or an unknown
     * advancement.
     */
    static boolean award(Object player, String path, String criterion) {
        // A player that is not a ServerPlayer fails the cast, and the catch turns that into false.
        try {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            MinecraftServer server = serverPlayer.m_20194_();
            if (server == null) return false;
            // Builds "vco_hunter_raids:path" as 1.20.1 does, from namespace and path.
            Advancement advancement = server.m_129889_().m_136041_(new ResourceLocation(VcoHunterRaids.MOD_ID, path));
            if (advancement == null) return false;
            return serverPlayer.m_8960_().m_135988_(advancement, criterion);
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * Uses the first public static getTotemNearPos that takes three parameters, passing true as
     * the third, and returns null if none exists. Exceptions propagate to onEntityTick, which ends
     * that pass.
     */
    private static Object callTotemNear(Object level, Object pos) throws Exception {
        Class<?> cls = Class.forName("de.teamlapen.vampirism.util.TotemHelper");
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals("getTotemNearPos") || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 3)
                continue;
            return m.invoke(null, level, pos, true);
        }
        return null;
    }

    /**
     * Falls back to an empty list when getAllEntities fails or returns something that is not
     * Iterable, so nearPatrol then finds nothing.
     */
    private static Iterable<?> allEntities(Object level) throws Exception {
        try {
            Object r = invoke0(level, "getAllEntities");
            if (r instanceof Iterable<?> iterable) return iterable;
        } catch (Throwable ignored) {}
        return List.of();
    }

    /**
     * Throws on null or a non-number, and the callers catch it.
     */
    private static double num(Object o) { return ((Number) o).doubleValue(); }

    /**
     * Hands over to VanillaStyleRaidHandler, which maps the game's common names to their SRG
     * members.
     */
    private static Object invoke0(Object target, String name) throws Exception {
        return VanillaStyleRaidHandler.invoke0(target, name);
    }

    private static Object invoke(Object target, String name, Class<?>[] paramTypes, Object... args) throws Exception {
        return VanillaStyleRaidHandler.invoke(target, name, paramTypes, args);
    }

    /**
     * Snapshot taken on a player's first raid tick at a totem. The end-of-raid outcome is judged
     * against the faction stored here, not the player's current one.
     */
    private static final class RaidState {
        final String totemKey;
        final String playerFaction;
        final String initialControlFaction;
        RaidState(String totemKey, String playerFaction, String initialControlFaction) {
            this.totemKey = totemKey;
            this.playerFaction = playerFaction;
            this.initialControlFaction = initialControlFaction;
        }
    }

    /**
     * Last controller seen for a player at one totem, replaced whenever the totem or its
     * controller changes.
     */
    private static final class ControlState {
        final String totemKey;
        final String controlFaction;
        ControlState(String totemKey, String controlFaction) {
            this.totemKey = totemKey;
            this.controlFaction = controlFaction;
        }
    }
}
