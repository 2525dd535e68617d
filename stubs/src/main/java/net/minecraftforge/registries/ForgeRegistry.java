// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    private Registry<V> vanilla() {
        Registry<V> registry = GameData.registry(key);
        if (registry == null) {
            throw new IllegalStateException("No game registry for " + key);
        }
        return registry;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public V getValue(ResourceLocation name) {
        return vanilla().m_7745_(name);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return vanilla().m_7981_(value);
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        // Forge checks its stored names; here a defaulted registry returns its default for unknown
        // names, so this reports them present.
        return getValue(name) != null;
    }
}
