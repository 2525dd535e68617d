/*
 * Chooses the entity type for each raid spawn and upgrades raiders after a wave. begin reads the
 * wave counter of the matching totem from VanillaStyleRaidHandler.STATES by reflection and stores
 * it, plus one, in a thread-local Wave; choose acts only while that Wave belongs to the same totem
 * and counts its draws; end clears it. afterWave gathers the tagged raiders of one raid key and
 * wave, skipping UUIDs in spawned, then makes elites and a banner carrier by wave number.
 */
package co.ralsaren.warfare;

import co.ralsaren.werewolves.AdvancedWerewolfRegistry;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModEntities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/// Raid wave boundary and wave unit policy. The current wave is tracked per
/// thread together with its `TotemBlockEntity`, and its draws count the
/// entity types chosen for that wave.
public final class WarfareRaids {

    /**
     * Present only between begin and end on the same thread; outside that window choose returns
     * the standard type.
     */
    private static final ThreadLocal<Wave> WAVE = new ThreadLocal<>();

    public static void begin(Object raid) {
        if (!(raid instanceof TotemBlockEntity totem)) {
            return;
        }
        try {
            Class<?> handler = Class.forName("co.ralsaren.hunterraids.VanillaStyleRaidHandler");
            Field states = handler.getDeclaredField("STATES");
            states.setAccessible(true);
            // The key joins the identity hash of the totem's level with m_121878_ of its position;
            // a lookup miss returns without setting WAVE, so choose keeps standard types.
            String key = System.identityHashCode(totem.m_58904_()) + ":" +
                    totem.m_58899_().m_121878_();
            Object entry = ((Map<?, ?>) states.get(null)).get(key);
            if (entry == null) {
                return;
            }
            Field wave = entry.getClass().getDeclaredField("wave");
            wave.setAccessible(true);
            // The stored counter plus one is the wave number used here, so a stored 4 gives wave
            // 5; draws is a one-element array so the record's counter can be bumped in place.
            WAVE.set(new Wave(totem, wave.getInt(entry) + 1, new int[1]));
        } catch (ReflectiveOperationException exception) {
            // Reflection failures are rethrown unchecked with the cause attached.
            throw new IllegalStateException("VCO 0.4 wave hook cannot read existing raid state",
                    exception);
        }
    }

    public static void end() {
        WAVE.remove();
    }

    public static Optional<EntityType<? extends Mob>> choose(Object raid,
            IFaction<?> faction, Optional<EntityType<? extends Mob>> standard) {
        Wave wave = WAVE.get();
        // The identity check keeps a leftover Wave for another totem from applying.
        if (wave == null || wave.totem() != raid) {
            return standard;
        }
        int factionId = WarfareFactions.faction(faction);
        if (factionId < 0) {
            return standard;
        }
        // Post-increment, so the first draw of a wave sees 0.
        int draw = wave.draws()[0]++;
        ServerLevel level = (ServerLevel) wave.totem().m_58904_();
        // Wave 5 makes its first draw advanced without a roll; every other draw rolls against
        // WarfareRules.advancedChance for the wave number.
        boolean advanced = wave.number() == 5 && draw == 0 ||
                level.f_46441_.m_188500_() < WarfareRules.advancedChance(wave.number());
        EntityType<? extends Mob> type = switch (factionId) {
            case 0 -> advanced ? ModEntities.ADVANCED_HUNTER.get() : ModEntities.HUNTER.get();
            case 1 -> advanced ? ModEntities.ADVANCED_VAMPIRE.get() : ModEntities.VAMPIRE.get();
            // Faction 2 is the only value that reaches this branch, because negative ids returned
            // earlier.
            default -> advanced ? AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get() :
                    de.teamlapen.werewolves.core.ModEntities.WEREWOLF_SURVIVALIST.get();
        };
        return Optional.of(type);
    }

    public static void afterWave(Object world, Set<UUID> spawned,
            String raidKey, int wave) {
        if (!(world instanceof ServerLevel level)) {
            return;
        }
        List<Mob> raiders = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof Mob mob) || spawned.contains(entity.m_20148_())) {
                continue;
            }
            CompoundTag tag = WarfareFactions.tag(mob);
            // Keeps raid aggressors whose vco_raid_key and vco_raid_wave match the arguments and
            // whose faction is known.
            if (!tag.m_128471_("vco_raid_aggressor") ||
                    !raidKey.equals(tag.m_128461_("vco_raid_key")) ||
                    tag.m_128451_("vco_raid_wave") != wave ||
                    WarfareFactions.faction(mob) < 0) {
                continue;
            }
            raiders.add(mob);
        }
        if (raiders.isEmpty()) {
            return;
        }
        // Only wave 5 has a leader, the raider with the largest m_21233_; other waves use null.
        Mob leader = wave == 5 ? raiders.stream()
                .max(Comparator.comparingDouble(LivingEntity::m_21233_)).orElseThrow() : null;
        for (Mob mob : raiders) {
            if (mob == leader) {
                WarfareUnits.elite(mob, true);
            } else if (wave == 4 || wave == 5 && mob.m_217043_().m_188499_()) {
                WarfareUnits.elite(mob, false);
            }
        }
        // Waves 4 and up always get a banner carrier and wave 3 gets one 20% of the time; the
        // carrier is the first non-leader, so a wave 5 of a single raider gets none.
        if (wave >= 4 || wave == 3 && level.f_46441_.m_188500_() < .2) {
            raiders.stream().filter(mob -> mob != leader).findFirst()
                    .ifPresent(WarfareUnits::banner);
        }
    }

    private record Wave(TotemBlockEntity totem, int number, int[] draws) {
    }
}
