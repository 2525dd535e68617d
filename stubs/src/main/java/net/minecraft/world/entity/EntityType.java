// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * An entity type: a factory, a category and a size. Its id is the key it is registered under in
 * BuiltInRegistries.ENTITY_TYPE (the vanilla types below register themselves).
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Villager> f_20492_ =
            vanilla("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));
    public static final EntityType<ArmorStand> f_20529_ =
            vanilla("armor_stand", Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F));
    /** Players are not made by the factory (ServerPlayer has its own constructor). */
    public static final EntityType<Player> f_20532_ =
            vanilla("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width;
    final float height;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final boolean receiveVelocityUpdates;
    private final String builtId;

    private EntityType(Builder<T> builder, String builtId) {
        this.factory = builder.factory;
        this.category = builder.category;
        this.width = builder.width;
        this.height = builder.height;
        this.clientTrackingRange = builder.clientTrackingRange;
        this.updateInterval = builder.updateInterval;
        this.receiveVelocityUpdates = builder.receiveVelocityUpdates;
        this.builtId = builtId;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** create: a new entity of this type in that level (not yet added to it), or null. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }




    /** Host helpers: the settings the builder was given. */
    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    public int updateInterval() {
        return updateInterval;
    }

    public boolean receivesVelocityUpdates() {
        return receiveVelocityUpdates;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return "EntityType[" + (id == null ? builtId : id.toString()) + "]";
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private boolean receiveVelocityUpdates = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** createNothing: a builder without a factory. */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null, category);
        }

        /** sized. */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange, in chunks. */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** updateInterval, in ticks. */
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /** Forge's name for m_20702_. */
        public Builder<T> setTrackingRange(int range) {
            return m_20702_(range);
        }

        /** Forge's name for m_20717_. */
        public Builder<T> setUpdateInterval(int interval) {
            return m_20717_(interval);
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            this.receiveVelocityUpdates = value;
            return this;
        }

        /** build: the id is only kept for display; the registry gives the type its key. */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(this, id);
        }
    }
}
