/*
 * Manages the garrison guards recorded for each totem village around bad-omen raids. Legacy royal
 * commanders are removed when such a mob joins a level, and unhired kind-3 guard entries are
 * purged when a raid wave is replenished. replenish tops up unhired guards of kinds 0 to 2 once
 * per raid wave, using the VcoLastReinforcedWave marker that reset clears together with the raid
 * flags.
 */
package co.ralsaren.totem;

import co.ralsaren.warfare.RaidLifecycle;
import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class TotemWaveSupport {
    private TotemWaveSupport() {
    }

    /**
     * Tier six allows two royals; every lower tier allows one.
     */
    public static int royalCap(int tier) {
        return tier >= 6 ? 2 : 1;
    }

    /**
     * True only for a mob tagged with a home totem, kind 3, not hired and marked as a royal
     * commander.
     */
    public static boolean isLegacyRoyal(Mob mob) {
        CompoundTag tag = WarfareFactions.tag(mob);
        return tag.m_128441_("vco_totem_home")
                && tag.m_128451_("vco_totem_kind") == 3
                && !tag.m_128471_("vco_totem_hired")
                && tag.m_128471_("vco_royal_commander");
    }

    /**
     * Drops the guard entry for the mob's UUID from its home village, then discards the mob.
     */
    public static void onJoin(Entity entity) {
        if (!(entity instanceof Mob mob) || !isLegacyRoyal(mob)) return;
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        CompoundTag tag = WarfareFactions.tag(mob);
        TotemStore store = TotemStore.get(level);
        CompoundTag village = store.village(tag.m_128454_("vco_totem_home"));
        village.m_128469_("Guards").m_128473_(mob.m_20148_().toString());
        store.m_77762_();
        mob.m_146870_();
    }

    private static boolean purgeOldFreeRoyals(ServerLevel level, CompoundTag village) {
        CompoundTag guards = village.m_128469_("Guards");
        boolean purged = false;
        // Iterates over a copy of the keys because entries are removed inside the loop. An entry
        // is dropped even when its key is not a valid UUID or its mob is not loaded.
        for (String id : new ArrayList<>(guards.m_128431_())) {
            CompoundTag guard = guards.m_128469_(id);
            if (guard.m_128471_("Hired") || guard.m_128451_("Kind") != 3) continue;
            try {
                Entity entity = level.m_8791_(UUID.fromString(id));
                if (entity instanceof Mob mob && isLegacyRoyal(mob)) entity.m_146870_();
            } catch (IllegalArgumentException ignored) {
            }
            guards.m_128473_(id);
            purged = true;
        }
        return purged;
    }

    public static void reset(TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        TotemStore store = TotemStore.get(level);
        CompoundTag village = store.village(totem.m_58899_().m_121878_());
        village.m_128405_("VcoLastReinforcedWave", 0);
        village.m_128379_("RaidReplenished", false);
        village.m_128379_("VIReplenished", false);
        store.m_77762_();
    }

    public static void replenish(TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        if (totem.getCapturingFaction() == null || !totem.isRaidTriggeredByBadOmen()) return;
        TotemStore store = TotemStore.get(level);
        CompoundTag village = store.village(totem.m_58899_().m_121878_());
        int tier = Mth.m_14045_(village.m_128451_("Tier"), 0, 6);
        if (purgeOldFreeRoyals(level, village)) store.m_77762_();
        // Purging runs before this tier check, so tier-0 villages are cleared too.
        if (tier == 0) return;
        if (!village.m_128471_("RaidReplenished")) {
            village.m_128379_("RaidReplenished", true);
            store.m_77762_();
        }
        int wave = RaidLifecycle.wave(totem);
        // Each wave from 1 to 5 reinforces at most once.
        if (wave < 1 || wave > 5 || village.m_128451_("VcoLastReinforcedWave") >= wave) return;
        // Normal guards reach their tier count at wave 5; a count of 10 gives (10*2+4)/5 = 4 at
        // wave 2. Advanced guards start at wave 2 and, from tier 4, use one fewer; a count of 5 at
        // tier 4 gives (4*2+3)/4 = 2 at wave 3. From tier 4, one kind-2 guard comes at wave 5.
        int[] counts = {
                (TotemService.NORMAL[tier] * wave + 4) / 5,
                ((TotemService.ADVANCED[tier] - (tier >= 4 ? 1 : 0)) * Math.max(0, wave - 1) + 3) / 4,
                tier >= 4 && wave == 5 ? 1 : 0
        };
        CompoundTag guards = village.m_128469_("Guards");
        for (int kind = 0; kind < counts.length; kind++) {
            int existing = 0;
            for (String id : guards.m_128431_()) {
                CompoundTag guard = guards.m_128469_(id);
                if (!guard.m_128471_("Hired") && guard.m_128451_("Kind") == kind) ++existing;
            }
            // Spawns until the unhired count for this kind reaches its target or a spawn fails.
            for (int i = existing; i < counts[kind] && TotemService.spawn(totem, village, kind, false); i++) {
            }
        }
        village.m_128405_("VcoLastReinforcedWave", wave);
        store.m_77762_();
    }
}
