// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Ids mapped to values both ways. The stand-in implementation is {@link MappedRegistry}. */
public interface Registry<T> extends Iterable<T> {
    /** key: this registry's own key. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey(value): its id, null when not registered (the default id for defaulted registries). */
    ResourceLocation m_7981_(T value);

    /** getResourceKey(value) */
    Optional<ResourceKey<T>> m_7854_(T value);

    /** get(id): the value, null when absent (the default value for defaulted registries). */
    T m_7745_(ResourceLocation id);

    /** get(key) */
    T m_6246_(ResourceKey<T> key);

    /** containsKey(id) */
    boolean m_7804_(ResourceLocation id);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** getHolder(key) */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** wrapAsHolder(value) */
    Holder<T> m_263177_(T value);

    /** asLookup */
    HolderLookup.RegistryLookup<T> m_255303_();

    /** stream */
    Stream<T> m_123024_();

    /** Host-only: registers a value under an id and returns it. */
    <V extends T> V register(ResourceLocation id, V value);

    /** register(registry, id, value) */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    /** register(registry, id, value) with a string id. */
    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        return registry.register(new ResourceLocation(id), value);
    }
}
