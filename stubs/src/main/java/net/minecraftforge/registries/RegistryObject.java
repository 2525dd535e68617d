// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    @Override
    public T get() {
        T bound = lookup();
        Objects.requireNonNull(bound, () -> "Registry Object not present: " + name);
        return bound;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private T lookup() {
        // Unlike Forge, which sets the value through its own reference updates after registration,
        // this stub looks it up by name on first access and keeps the first non-null result.
        if (value == null && registryKey != null) {
            Registry registry = GameData.registry((ResourceKey) registryKey);
            if (registry != null) {
                value = (T) registry.m_7745_(name);
            }
        }
        return value;
    }

    void bind(T registered) {
        value = registered;
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public T orElse(T other) {
        T bound = lookup();
        return bound != null ? bound : other;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
