// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class GameData {
    private static Map<ResourceKey<?>, Registry<?>> registries;
    private static volatile boolean registerEventsFired;

    private GameData() {
    }

    public static synchronized Map<ResourceKey<?>, Registry<?>> registries() {
        if (registries == null) {
            Map<ResourceKey<?>, Registry<?>> found = new LinkedHashMap<>();
            for (Field field : BuiltInRegistries.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || !Registry.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    Registry<?> registry = (Registry<?>) field.get(null);
                    if (registry == null) {
                        continue;
                    }
                    ResourceKey<?> key = registry.m_123023_();
                    if (key != null && !found.containsKey(key)) {
                        found.put(key, registry);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read BuiltInRegistries." + field.getName(), e);
                }
            }
            registries = found;
        }
        return registries;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) registries().get(key);
    }

    public static List<ResourceKey<?>> registryKeys() {
        return new ArrayList<>(registries().keySet());
    }

    public static boolean registerEventsFired() {
        return registerEventsFired;
    }

    public static void markRegisterEventsFired() {
        registerEventsFired = true;
    }
}
