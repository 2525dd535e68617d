/*
 * Keeps a raid's wave number in the per-village CompoundTag that TotemStore.village returns for a
 * value taken from the totem's m_58899_, so the wave can later be written back into a raid object.
 * save stores the wave under VcoRaidWave. restore reads it and sets the raid's wave field by
 * reflection. clearIfNoFaction removes it once the faction is null. Each method does nothing
 * unless the totem is a TotemBlockEntity on a ServerLevel, and each write is followed by m_77762_
 * on the store.
 */
package co.ralsaren.hunterraids;

import co.ralsaren.totem.TotemStore;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.lang.reflect.Field;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

public final class RaidProgressFix {

    private static final String KEY = "VcoRaidWave";

    private RaidProgressFix() {
    }

    public static void restore(Object raid, Object totem) {
        if (!(totem instanceof TotemBlockEntity blockEntity)
                || !(blockEntity.m_58904_() instanceof ServerLevel serverLevel)) {
            return;
        }

        int saved = tag(serverLevel, blockEntity).m_128451_(KEY);
        // Only saved values from 1 to 5 are applied; a stored 0, which save accepts, is skipped
        // here as well.
        if (saved <= 0 || saved > 5) {
            return;
        }

        try {
            // The raid's own class must declare an int field named wave, because getDeclaredField
            // does not search superclasses; an inherited field ends in the catch.
            Field wave = raid.getClass().getDeclaredField("wave");
            wave.setAccessible(true);
            wave.setInt(raid, saved);
        } catch (ReflectiveOperationException e) {
            // A failure is only printed, and the raid keeps its current wave.
            System.err.println("[VCO] Cannot restore raid wave: " + e);
        }
    }

    public static void save(Object totem, int wave) {
        // Waves outside 0 to 5, such as -1 or 6, are dropped without writing anything.
        if (!(totem instanceof TotemBlockEntity blockEntity)
                || !(blockEntity.m_58904_() instanceof ServerLevel serverLevel)
                || wave < 0
                || wave > 5) {
            return;
        }

        TotemStore store = TotemStore.get(serverLevel);
        store.village(blockEntity.m_58899_().m_121878_()).m_128405_(KEY, wave);
        store.m_77762_();
    }

    public static void clearIfNoFaction(Object totem, Object faction) {
        // Only a null faction clears the stored wave; any other faction leaves it.
        if (faction == null && totem instanceof TotemBlockEntity blockEntity
                && blockEntity.m_58904_() instanceof ServerLevel serverLevel) {
            TotemStore store = TotemStore.get(serverLevel);
            store.village(blockEntity.m_58899_().m_121878_()).m_128473_(KEY);
            store.m_77762_();
        }
    }

    private static CompoundTag tag(ServerLevel serverLevel, TotemBlockEntity blockEntity) {
        TotemStore store = TotemStore.get(serverLevel);
        return store.village(blockEntity.m_58899_().m_121878_());
    }
}
