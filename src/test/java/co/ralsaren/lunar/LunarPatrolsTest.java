/*
 * Tests lunar patrols and event spawn boosts. During an event, the regular patrol check also rolls
 * a lunar patrol, using per-faction chances from LunarPatrols.chances and a slot picked by
 * LunarPatrols.choose. An event also boosts natural spawn entries of its faction. The PatrolWorld
 * helpers set up a world and run one patrol check at a given tick with a fixed level-random seed,
 * so each seed constant picks a known slot.
 */
package co.ralsaren.lunar;

import static co.ralsaren.hunterpatrols.PatrolWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.lunar.LunarCycle.Event;
import co.ralsaren.warfare.WarfareData;
import co.ralsaren.werewolves.AdvancedWerewolfEntity;

import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.werewolves.core.ModBiomes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LunarPatrolsTest {
    // Level-random seeds whose lunar roll on the check tick picks the hunter slot and the vampire slot.
    static final long HUNTER_SLOT = 15000045L;
    static final long VAMPIRE_SLOT = 5000015L;
    static final long VAMPIRE_SLOT_WEREWOLF_FOREST = 1000003L;

    /**
     * Joins a player in a fresh world under dir, moves to night and starts event. The test fails
     * if the command does not return 1.
     */
    static ServerPlayer eventNight(Path dir, String event) {
        ServerPlayer p = join(dir);
        p.m_20194_().runCommand("vco_test night");
        assertEquals(1, p.m_20194_().runCommand("vco_test event " + event));
        return p;
    }

    @Test
    void duringAnEventTheMainPatrolCheckSpawnsLunarPatrols(@TempDir Path dir) {
        ServerPlayer p = eventNight(dir, "great_hunt");
        attempt(p, 200, HUNTER_SLOT); // a lunar check tick, not an ordinary one (2400)
        List<AdvancedHunterEntity> leaders = all(level(p), AdvancedHunterEntity.class);
        assertEquals(1, leaders.size());
        assertTrue(leaders.get(0).getPersistentData().m_128471_("vco_hunter_patrol_leader"));
        // The leader carries the hunter patrol-leader tag and is registered in WarfareData's
        // patrols.
        assertTrue(WarfareData.get(p.m_20194_()).patrols.containsKey(leaders.get(0).m_20148_()));
        // Without an event the same tick and roll spawn nothing.
        p = join(dir.resolve("none"));
        quietNight(p);
        attempt(p, 200, HUNTER_SLOT);
        assertTrue(all(level(p), AdvancedHunterEntity.class).isEmpty());
    }

    @Test
    void aNormalBuildChecksEvery1200TicksWithTheNormalChances(@TempDir Path dir) throws Exception {
        ServerPlayer p = eventNight(dir, "great_hunt");
        // A normal build is one without the marker resource.
        Path marker = Path.of(LunarEvents.class.getResource("/vco-fastspawn.marker").toURI());
        // The marker is moved back in finally, so other tests keep the test build even if an
        // assertion fails.
        Path aside = marker.resolveSibling("vco-fastspawn.marker.off");
        Files.move(marker, aside);
        try {
            attempt(p, 200, HUNTER_SLOT); // the test build's check tick
            // At 1200, the vampire-slot seed spawns nothing and the hunter-slot seed spawns one
            // leader.
            attempt(p, 1200, VAMPIRE_SLOT); // the vampire slot of the test build's 50 % base
            assertTrue(all(level(p), Mob.class).isEmpty());
            attempt(p, 1200, HUNTER_SLOT);
            assertEquals(1, all(level(p), AdvancedHunterEntity.class).size());
        } finally {
            Files.move(aside, marker);
        }
    }

    @Test
    void wolfMoonSuppressesTheWerewolfPatrolsOwnRoll(@TempDir Path dir) {
        ServerPlayer p = join(dir.resolve("quiet"));
        quietNight(p);
        level(p).setBiome(-100, -100, 100, 100, ModBiomes.WEREWOLF_FOREST);
        attempt(p, 2400, VAMPIRE_SLOT_WEREWOLF_FOREST); // the forest roll always passes in a test build
        // With no event, the forest roll spawns one werewolf. Under wolf moon the same seed gives
        // no werewolf and one advanced vampire.
        assertEquals(1, all(level(p), AdvancedWerewolfEntity.class).size());
        p = eventNight(dir.resolve("wolf"), "wolf_moon");
        level(p).setBiome(-100, -100, 100, 100, ModBiomes.WEREWOLF_FOREST);
        attempt(p, 2400, VAMPIRE_SLOT_WEREWOLF_FOREST);
        assertTrue(all(level(p), AdvancedWerewolfEntity.class).isEmpty());
        assertEquals(1, all(level(p), AdvancedVampireEntity.class).size());
    }

    @Test
    void lunarRollSlotsFollowEventAndForests(@TempDir Path dir) {
        // base is 0.05 split three ways. Great hunt lifts the hunter slot to 0.15. Blood hunt with
        // the second and third arguments true gives one third, 0.30 and one third. Wolf moon's
        // werewolf slot is 0.15, or 0.30 when only the last argument is true.
        double base = 0.05 / 3;
        assertArrayEquals(new double[]{0.15, base, base}, LunarPatrols.chances(Event.GREAT_HUNT, false, false, false), 1e-9);
        assertArrayEquals(new double[]{1.0 / 3, 0.30, 1.0 / 3}, LunarPatrols.chances(Event.BLOOD_HUNT, true, true, false), 1e-9);
        assertEquals(0.15, LunarPatrols.chances(Event.WOLF_MOON, false, true, false)[2], 1e-9);
        assertEquals(0.30, LunarPatrols.chances(Event.WOLF_MOON, false, false, true)[2], 1e-9);
        double[] slots = {0.15, base, base};
        // choose adds the slots up in order. 0.0 lands in slot 0, 0.16 passes 0.15 into slot 1,
        // just over 0.15 + base lands in slot 2, and anything past the total returns -1.
        assertEquals(0, LunarPatrols.choose(0.0, slots));
        assertEquals(1, LunarPatrols.choose(0.16, slots));
        assertEquals(2, LunarPatrols.choose(0.15 + base + 0.001, slots));
        assertEquals(-1, LunarPatrols.choose(0.15 + 2 * base + 0.001, slots));
        // Peaceful: the event check still owns the tick, but spawns nothing.
        ServerPlayer p = eventNight(dir, "blood_hunt");
        level(p).setDifficulty(Difficulty.PEACEFUL);
        // At peaceful difficulty, the vampire-slot seed yields no vampire.
        attempt(p, 200, VAMPIRE_SLOT);
        assertTrue(all(level(p), AdvancedVampireEntity.class).isEmpty());
    }

    /**
     * Posts a monster potential-spawns event at the origin with entries, and returns the list as
     * the handlers left it.
     */
    static List<SpawnerData> spawns(ServerLevel level, SpawnerData... entries) {
        LevelEvent.PotentialSpawns event = new LevelEvent.PotentialSpawns(level, MobCategory.MONSTER, BlockPos.f_121853_, List.of(entries));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getSpawnerDataList();
    }

    /**
     * First entry of type. Throws if no such entry is left.
     */
    static SpawnerData of(List<SpawnerData> list, EntityType<?> type) {
        return list.stream().filter(d -> d.f_48404_ == type).findFirst().orElseThrow();
    }

    @Test
    void anEventBoostsNaturalSpawnsOfItsFaction(@TempDir Path dir) {
        ServerPlayer p = join(dir);
        p.m_20194_().runCommand("vco_test night");
        SpawnerData hunter = new SpawnerData(ModEntities.HUNTER.get(), 100, 4, 20);
        SpawnerData vampire = new SpawnerData(ModEntities.VAMPIRE.get(), 50, 1, 2);
        // With no event the list comes back equal. Great hunt raises the hunter weight from 100 to
        // 300 and the group size from 4-20 to 8-32, and returns the vampire entry as the same
        // object. The nether list is unchanged.
        assertEquals(List.of(hunter, vampire), spawns(level(p), hunter, vampire));
        p.m_20194_().runCommand("vco_test event great_hunt");
        List<SpawnerData> boosted = spawns(level(p), hunter, vampire);
        SpawnerData h = of(boosted, ModEntities.HUNTER.get());
        assertEquals(300, h.m_142631_().m_146281_());
        assertEquals(8, h.f_48405_);
        assertEquals(32, h.f_48406_);
        assertSame(vampire, of(boosted, ModEntities.VAMPIRE.get()));
        assertEquals(List.of(hunter), spawns(p.m_20194_().nether(), hunter));
    }

    @Test
    void wolfMoonBoostsOnlyWerewolvesNamedSoAndCapsWeight(@TempDir Path dir) {
        ServerPlayer p = eventNight(dir, "wolf_moon");
        SpawnerData beast = new SpawnerData(de.teamlapen.werewolves.core.ModEntities.WEREWOLF_BEAST.get(), 400000, 2, 3);
        SpawnerData alpha = new SpawnerData(de.teamlapen.werewolves.core.ModEntities.ALPHA_WEREWOLF.get(), 5, 1, 1);
        SpawnerData hunter = new SpawnerData(ModEntities.HUNTER.get(), 100, 4, 20);
        // The beast's weight of 400000 comes back as 1,000,000, the cap, and its group of 2-3
        // doubles to 4-6. The alpha werewolf and hunter entries are returned as the same objects.
        List<SpawnerData> out = spawns(level(p), beast, alpha, hunter);
        SpawnerData b = of(out, beast.f_48404_);
        assertEquals(1_000_000, b.m_142631_().m_146281_());
        assertEquals(4, b.f_48405_);
        assertEquals(6, b.f_48406_);
        assertSame(alpha, of(out, alpha.f_48404_));
        assertSame(hunter, of(out, hunter.f_48404_));
    }
}
