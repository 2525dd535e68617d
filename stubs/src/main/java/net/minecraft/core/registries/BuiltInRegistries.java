// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

/**
 * Only these nine registries exist here, filed under their registry ids so byKey and get can find
 * them, where the game keeps many more in a registry of registries.
 */
public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> BY_KEY = new ConcurrentHashMap<>();

    /**
     * The supplier only reads a field, which loads that class when the registry is first looked
     * up, not at a central game bootstrap.
     */
    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, new ResourceLocation("air"), () -> Items.f_41852_));
    public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK, new ResourceLocation("air"), () -> Blocks.f_50016_));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE, new ResourceLocation("pig"), null));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT, null, () -> MobEffects.f_19596_));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE, null, () -> Attributes.f_22276_));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = add(new MappedRegistry<>(Registries.STRUCTURE_TYPE));
    public static final Registry<StructureProcessorType<?>> STRUCTURE_PROCESSOR = add(new MappedRegistry<>(Registries.STRUCTURE_PROCESSOR));

    public static final Registry<Item> f_257033_ = ITEM;

    public static final Registry<Block> f_256975_ = BLOCK;

    public static final Registry<EntityType<?>> f_256780_ = ENTITY_TYPE;

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> add(Registry<T> registry) {
        BY_KEY.put(registry.m_123023_().m_135782_(), registry);
        return registry;
    }

    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) {
        return key == null ? null : BY_KEY.get(key.m_135782_());
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) byKey(key);
    }
}
