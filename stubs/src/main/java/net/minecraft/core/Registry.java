// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Besides the game's lookups, this interface declares an instance register method, which the
 * game's interface lacks; both static helpers only forward to it.
 */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    ResourceLocation m_7981_(T value);

    Optional<ResourceKey<T>> m_7854_(T value);

    T m_7745_(ResourceLocation id);

    T m_6246_(ResourceKey<T> key);

    boolean m_7804_(ResourceLocation id);

    Set<ResourceLocation> m_6566_();

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    Holder<T> m_263177_(T value);

    HolderLookup.RegistryLookup<T> m_255303_();

    Stream<T> m_123024_();

    <V extends T> V register(ResourceLocation id, V value);

    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        return registry.register(new ResourceLocation(id), value);
    }
}
