// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.event.entity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

/**
 * Extends Event without the IModBusEvent marker that Forge's mod-bus events, this one included,
 * implement.
 */
public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation {
        OR,

        AND,

        REPLACE
    }

    public static final class Placement {
        public final SpawnPlacements.Type placementType;
        public final Heightmap.Types heightmap;
        public final SpawnPlacements.SpawnPredicate<?> predicate;

        Placement(SpawnPlacements.Type placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<?> predicate) {
            this.placementType = placementType;
            this.heightmap = heightmap;
            this.predicate = predicate;
        }
    }

    private final Map<EntityType<?>, Placement> map;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Placement> map) {
        this.map = map;
    }

    public SpawnPlacementRegisterEvent() {
        this(new LinkedHashMap<>());
    }

    public Map<EntityType<?>, Placement> getPlacements() {
        return map;
    }

    public <T extends net.minecraft.world.entity.Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        if (entityType == null || predicate == null || operation == null) {
            throw new NullPointerException("SpawnPlacementRegisterEvent.register: null argument");
        }
        Placement existing = map.get(entityType);
        if (existing == null || operation == Operation.REPLACE) {
            if (placementType == null || heightmap == null) {
                throw new IllegalArgumentException("Placement type and heightmap are needed for a new spawn placement of " + entityType);
            }
            map.put(entityType, new Placement(placementType, heightmap, predicate));
            return;
        }
        SpawnPlacements.SpawnPredicate<?> merged = combine(existing.predicate, predicate, operation == Operation.AND);
        map.put(entityType, new Placement(placementType != null ? placementType : existing.placementType,
                heightmap != null ? heightmap : existing.heightmap, merged));
    }

    private static SpawnPlacements.SpawnPredicate<?> combine(Object first, Object second, boolean and) {
        return (SpawnPlacements.SpawnPredicate<?>) Proxy.newProxyInstance(SpawnPlacements.SpawnPredicate.class.getClassLoader(),
                new Class<?>[]{SpawnPlacements.SpawnPredicate.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return "MergedSpawnPredicate[" + (and ? "AND" : "OR") + "]";
                        }
                    }
                    boolean a = test(method, first, args);
                    if (and ? !a : a) {
                        return a;
                    }
                    return test(method, second, args);
                });
    }

    private static boolean test(Method method, Object predicate, Object[] args) throws Throwable {
        try {
            return (Boolean) method.invoke(predicate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
