/*
 * Ends a bad-omen village raid once no attackers remain near the totem, and offers package-visible
 * helpers for the attacker test, totem keys and area bounds. finishIfClear is meant to be called
 * repeatedly with the current game time. It reads the totem's state by reflection, delegates
 * placement to SafeRaidPlacement, counts attackers, and records in CLEAR_SINCE when the count
 * first reached zero. Only after CLEAR_FINISH_DELAY units of game time with no attackers does it
 * call abortCapture. Reflective calls go through VanillaStyleRaidHandler.invoke0, and caught
 * failures go to VanillaStyleRaidHandler.diagnose.
 */
package co.ralsaren.hunterraids;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.api.world.ICaptureAttributes;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class RaidSurfaceFix {

    /**
     * Maps a totem key to the game time at which its attacker count was first seen at zero. An
     * entry is removed when the raid is not bad-omen triggered, when attackers reappear, when the
     * raid is aborted or when an error occurs.
     */
    private static final Map<String, Long> CLEAR_SINCE = new ConcurrentHashMap<>();
    static final double HORIZONTAL_MARGIN = 16.0D;
    /**
     * Game-time units that the attacker count must stay at zero before abortCapture is called.
     */
    private static final long CLEAR_FINISH_DELAY = 100L;

    private RaidSurfaceFix() {
    }

    public static void fix(Object totem, Object attacker) {
        SafeRaidPlacement.fix(totem, attacker);
    }

    public static void finishIfClear(Object totem, long gameTime) {
        if (totem == null) {
            return;
        }
        String key = key(totem);
        try {
            Object attacker = invokeNoArgs(totem, "getCapturingFaction");
            // A null capturing faction, or a raid not triggered by bad omen, clears any pending
            // timer and stops; Boolean.TRUE.equals also treats a null or non-Boolean result as
            // false.
            if (attacker == null || !Boolean.TRUE.equals(invokeNoArgs(totem, "isRaidTriggeredByBadOmen"))) {
                CLEAR_SINCE.remove(key);
                return;
            }

            // Placement is adjusted on every call while the raid lasts, before attackers are
            // counted.
            fix(totem, attacker);
            int attackers = countAttackers(totem);
            // Any attacker resets the timer, so the delay must pass in one unbroken stretch with
            // no attackers.
            if (attackers > 0) {
                CLEAR_SINCE.remove(key);
                return;
            }

            // Only end the raid once no attackers have been present for the full delay
            Long clearSince = CLEAR_SINCE.putIfAbsent(key, gameTime);
            // Example: the first clear call at time 1000 stores 1000 and returns; at 1099 the gap
            // is 99, below 100, so it keeps waiting; at 1100 the raid is aborted. A gameTime
            // earlier than the stored one gives a negative gap and keeps waiting.
            if (clearSince == null || gameTime - clearSince < CLEAR_FINISH_DELAY) {
                return;
            }

            invokeNoArgs(totem, "abortCapture");
            CLEAR_SINCE.remove(key);
        } catch (Throwable throwable) {
            VanillaStyleRaidHandler.diagnose(throwable);
            CLEAR_SINCE.remove(key);
        }
    }

    /**
     * Counts living entities in a box built from the village area for which isAttacker holds,
     * using the capturing faction and key(blockEntity). It throws rather than returning 0 when the
     * totem, server level, area or capturing faction is missing, so a bad state is never reported
     * as zero attackers.
     */
    public static int countAttackers(Object totem) {
        if (!(totem instanceof TotemBlockEntity blockEntity)) {
            throw new IllegalArgumentException("Expected a village totem");
        }
        Level level = blockEntity.m_58904_();
        AABB area = blockEntity.getVillageArea();
        if (!(level instanceof ServerLevel serverLevel) || area == null || blockEntity.getCapturingFaction() == null) {
            throw new IllegalStateException("Cannot count raid attackers without a server, village area and capturing faction");
        }
        AABB searchBox = area.m_82377_(64.0D, 48.0D, 64.0D);
        String activeKey = key(blockEntity);
        int attackers = 0;
        for (LivingEntity entity : serverLevel.m_45976_(LivingEntity.class, searchBox)) {
            if (isAttacker(blockEntity, blockEntity.getCapturingFaction(), activeKey, entity)) {
                attackers++;
            }
        }
        return attackers;
    }

    /**
     * Whether entity attacks the raid at blockEntity for faction, activeKey being key(blockEntity).
     */
    static boolean isAttacker(TotemBlockEntity blockEntity, Object faction, String activeKey, LivingEntity entity) {
        // Players, and entities for which m_6084_ is false or m_213877_ is true, are never
        // counted.
        if (!entity.m_6084_() || entity.m_213877_() || entity instanceof Player) {
            return false;
        }
        // An entity of faction counts if it has the aggressor flag and a raid key equal to this
        // totem's key. It also counts if it is a capture entity attacking this totem's position for
        // the current capturing faction.
        boolean tagged = entity.getPersistentData().m_128471_("vco_raid_aggressor")
                && activeKey.equals(entity.getPersistentData().m_128461_("vco_raid_key"))
                && faction.equals(VampirismAPI.factionRegistry().getFaction(entity));
        boolean nativeRaider = false;
        // Capture entities that are not attacking a village, or whose capture info is null, can
        // count only through the tag test.
        if (entity instanceof IVillageCaptureEntity capture && capture.isAttackingVillage()) {
            ICaptureAttributes info = capture.getCaptureInfo();
            nativeRaider = info != null
                    && blockEntity.m_58899_().equals(info.getPosition())
                    && faction.equals(info.getAttackingFaction());
        }
        return tagged || nativeRaider;
    }

    // Identifies a totem by its level instance and packed block position
    static String key(Object totem) {
        try {
            Object position = invokeNoArgs(totem, "getBlockPos");
            // Example: a level with identity hash 12345 and position value 42 gives 12345:42; a
            // null block position gives 12345:null.
            Object pos = position == null ? null : invokeNoArgs(position, "asLong");
            return System.identityHashCode(invokeNoArgs(totem, "getLevel")) + ":" + pos;
        } catch (Throwable throwable) {
            VanillaStyleRaidHandler.diagnose(throwable);
            // The fallback has a different form, totem: followed by the totem's own identity hash,
            // so it does not match keys built by the main path.
            return "totem:" + System.identityHashCode(totem);
        }
    }

    /**
     * Returns the result of getAllEntities when it is an Iterable, otherwise an empty list;
     * reflection errors propagate to the caller.
     */
    static Iterable<?> allEntities(Object level) throws Exception {
        Object result = invokeNoArgs(level, "getAllEntities");
        return result instanceof Iterable<?> iterable ? iterable : List.of();
    }

    private static Method findGetHeight(Class<?> type) {
        return findMethod(type, "getHeight", 3, method -> {
            Class<?>[] parameters = method.getParameterTypes();
            return parameters[0].getName().equals("net.minecraft.world.level.levelgen.Heightmap$Types")
                    && parameters[1] == int.class
                    && parameters[2] == int.class;
        });
    }

    private static Method findSetPos(Class<?> type) {
        return findMethod(type, "setPos", 3, method -> hasThreeDoubleParameters(method));
    }

    /**
     * Reads the four horizontal edges of an area; any failure is passed to diagnose and yields
     * null, so callers must check for null.
     */
    static Bounds bounds(Object area) {
        try {
            return new Bounds(doubleField(area, "minX"), doubleField(area, "minZ"),
                    doubleField(area, "maxX"), doubleField(area, "maxZ"));
        } catch (Throwable throwable) {
            VanillaStyleRaidHandler.diagnose(throwable);
            return null;
        }
    }

    private static double doubleField(Object source, String name) throws Exception {
        // For an AABB the four supported names are read straight from its fields, and any other
        // name throws NoSuchFieldException.
        if (source instanceof AABB aabb) {
            return switch (name) {
                case "minX" -> aabb.f_82288_;
                case "minZ" -> aabb.f_82290_;
                case "maxX" -> aabb.f_82291_;
                case "maxZ" -> aabb.f_82293_;
                default -> throw new NoSuchFieldException(name);
            };
        }
        // Other types are searched first for a public field, including inherited ones, then for a
        // field declared on the class itself, which is made accessible; the value must be a
        // Number.
        Field field;
        try {
            field = source.getClass().getField(name);
        } catch (NoSuchFieldException ignored) {
            field = source.getClass().getDeclaredField(name);
            field.setAccessible(true);
        }
        return ((Number) field.get(source)).doubleValue();
    }

    private static int intValue(Object value) {
        return ((Number) value).intValue();
    }

    private static Object invokeNoArgs(Object target, String name) throws Exception {
        return VanillaStyleRaidHandler.invoke0(target, name);
    }

    private static Method findMethod(Class<?> start, String name, int parameters, MethodFilter filter) {
        for (Class<?> type = start; type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameters && filter.accept(method)) {
                    try {
                        method.setAccessible(true);
                    } catch (RuntimeException ignored) {
                    }
                    return method;
                }
            }
        }
        for (Method method : start.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameters && filter.accept(method)) {
                return method;
            }
        }
        return null;
    }

    private static boolean hasThreeDoubleParameters(Method method) {
        Class<?>[] parameters = method.getParameterTypes();
        return parameters[0] == double.class
                && parameters[1] == double.class
                && parameters[2] == double.class;
    }

    private interface MethodFilter {
        boolean accept(Method method);
    }

    /**
     * Horizontal rectangle copied from an area; height is not kept.
     */
    record Bounds(double minX, double minZ, double maxX, double maxZ) {
        /**
         * An inclusive test widened by margin on every side: with minX 0, maxX 10 and margin 16, x
         * values from -16 to 26 pass, and z is checked the same way.
         */
        boolean containsXZ(double x, double z, double margin) {
            return x >= minX - margin && x <= maxX + margin
                    && z >= minZ - margin && z <= maxZ + margin;
        }
    }
}
