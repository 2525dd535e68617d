// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps ids and values mapped to shared references and may have a default id returned for unknown
 * values and ids. Unlike the game, entries are registered by id rather than by key. The registry
 * is never frozen and has neither numeric ids nor tags. The bootstrap supplier runs lazily, just
 * before the first lookup, rather than from one central game start-up.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultId;
    private final Supplier<?> bootstrap;
    private volatile boolean bootstrapped;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId, Supplier<?> bootstrap) {
        this.key = key;
        this.defaultId = defaultId;
        this.bootstrap = bootstrap;
    }

    /**
     * The flag is set before the supplier runs, so a lookup made while it registers entries does
     * not start the bootstrap again.
     */
    private void bootstrap() {
        if (!bootstrapped) {
            bootstrapped = true;
            if (bootstrap != null) {
                bootstrap.get();
            }
        }
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @SuppressWarnings("unchecked")
    private ResourceKey<T> entryKey(ResourceLocation id) {
        return ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) key, id);
    }

    @Override
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (id == null || value == null) {
            throw new NullPointerException("Registry " + key.m_135782_() + ": null id or value");
        }
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.m_135782_());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey(id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return value;
    }

    private synchronized Holder.Reference<T> holderOf(T value) {
        return byValue.get(value);
    }

    private synchronized Holder.Reference<T> holderAt(ResourceLocation id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        bootstrap();
        Holder.Reference<T> holder = holderOf(value);
        return holder != null ? holder.m_205785_().m_135782_() : defaultId;
    }

    @Override
    public Optional<ResourceKey<T>> m_7854_(T value) {
        bootstrap();
        Holder.Reference<T> holder = holderOf(value);
        return holder == null ? Optional.empty() : Optional.of(holder.m_205785_());
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        bootstrap();
        Holder.Reference<T> holder = holderAt(id);
        if (holder == null && defaultId != null) {
            holder = holderAt(defaultId);
        }
        return holder == null ? null : holder.m_203334_();
    }

    @Override
    public T m_6246_(ResourceKey<T> entry) {
        return entry == null ? null : m_7745_(entry.m_135782_());
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        bootstrap();
        return holderAt(id) != null;
    }

    @Override
    public Set<ResourceLocation> m_6566_() {
        bootstrap();
        synchronized (this) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
        }
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entry) {
        bootstrap();
        return Optional.ofNullable(holderAt(entry.m_135782_()));
    }

    @Override
    public Holder<T> m_263177_(T value) {
        bootstrap();
        Holder.Reference<T> holder = holderOf(value);
        return holder != null ? holder : Holder.m_205709_(value);
    }

    private List<Holder.Reference<T>> holders() {
        bootstrap();
        synchronized (this) {
            return new ArrayList<>(byId.values());
        }
    }

    @Override
    public HolderLookup.RegistryLookup<T> m_255303_() {
        MappedRegistry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override
            public ResourceKey<? extends Registry<? extends T>> m_254879_() {
                return self.key;
            }

            @Override
            public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> entry) {
                return self.m_203636_(entry);
            }

            @Override
            public Stream<Holder.Reference<T>> m_214062_() {
                return self.holders().stream();
            }
        };
    }

    @Override
    public Stream<T> m_123024_() {
        return holders().stream().map(Holder.Reference::m_203334_);
    }

    @Override
    public Iterator<T> iterator() {
        return m_123024_().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
