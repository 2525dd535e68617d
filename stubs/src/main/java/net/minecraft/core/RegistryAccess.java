// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Built-in registries are found first. Any other key gets an empty registry, created once per
 * access object, so m_6632_ never returns an empty Optional, unlike the game.
 */
public interface RegistryAccess {
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    static RegistryAccess builtInWithData() {
        return new ImmutableRegistryAccess();
    }

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceLocation, Registry<?>> data = new ConcurrentHashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> builtIn = BuiltInRegistries.byKey(key);
            if (builtIn != null) {
                return Optional.of((Registry<E>) builtIn);
            }
            Registry<?> registry = data.computeIfAbsent(key.m_135782_(), id -> new MappedRegistry((ResourceKey) key));
            return Optional.of((Registry<E>) registry);
        }
    }
}
