/*
 * Integration tests for patrol spawning, escorts and leaders, targets, omen and advancement
 * rewards on leader kills, and the purge made when the server stops. Every test builds its own
 * server with PatrolWorld.join, and spawn rolls are made repeatable by attempt, which sets the
 * player's tick counter and seeds the level random before one tick. Several tests join more
 * servers under subdirectories of the temp dir to compare the same seed under night, day, forest,
 * peaceful, raid and off-tick conditions.
 */
package co.ralsaren.hunterpatrols;

import static co.ralsaren.hunterpatrols.PatrolWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.items.VcoItems;
import co.ralsaren.lycan.LycanRegistry;
import co.ralsaren.sites.SiteTerrainProcessor;
import co.ralsaren.sites.TerrainSiteStructure;
import co.ralsaren.totem.TotemRegistry;
import co.ralsaren.warfare.WarfareData;
import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.werewolves.AdvancedWerewolfEntity;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;
import co.ralsaren.hunterraids.VcoHunterRaids;
import co.ralsaren.lunar.LunarEvents;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModBlocks;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.core.ModItems;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.werewolves.core.ModBiomes;
import de.teamlapen.werewolves.util.WerewolfVillageData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HunterPatrolsTest {
    // Level-random seeds whose rolls on the attempt tick give, on flat ground:
    static final long DAY_HUNTER_FIVE = 224000672L; // by day: a hunter patrol with five escorts
    static final long NIGHT_VAMPIRE = 15000045L;     // at night: a vampire patrol
    static final long NIGHT_HUNTER = 61000183L;      // at night: a hunter patrol
    static final long NIGHT_WEREWOLF = 1L;           // at night: a werewolf patrol outside the forest

    /**
     * Patrol registrations live under vco_hunter_patrols, while PatrolWorld.granted reads
     * advancements under vco_hunter_raids.
     */
    static ResourceLocation id(String path) {
        return new ResourceLocation("vco_hunter_patrols", path);
    }

    @Test
    void bothModsLoadWithTheirRegistrations(@TempDir Path dir) {
        // Joining a player builds the server; the test reaches it back through the player.
        MinecraftServer server = join(dir).m_20194_();
        assertInstanceOf(VcoHunterPatrols.class, ModLoader.getModInstance(VcoHunterPatrols.MOD_ID));
        assertInstanceOf(VcoHunterRaids.class, ModLoader.getModInstance(VcoHunterRaids.MOD_ID));
        assertSame(VcoItems.GOLDEN_GARLIC, BuiltInRegistries.ITEM.m_7745_(id("golden_garlic")));
        assertSame(VcoItems.HOLY_GARLIC, BuiltInRegistries.ITEM.m_7745_(id("holy_garlic")));
        // assertSame would also pass if both sides were null, so HOLY_GARLIC is checked non-null
        // as well.
        assertNotNull(VcoItems.HOLY_GARLIC);
        var werewolf = AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get();
        assertSame(werewolf, BuiltInRegistries.ENTITY_TYPE.m_7745_(id("advanced_werewolf")));
        assertSame(LycanRegistry.TYPE, BuiltInRegistries.ENTITY_TYPE.m_7745_(id("lycanthrope_villager")));
        assertNotNull(ForgeHooks.getAttributes(werewolf));
        assertNotNull(ForgeHooks.getAttributes(LycanRegistry.TYPE));
        assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.rule(werewolf).heightmap());
        assertSame(TotemRegistry.MENU, BuiltInRegistries.MENU.m_7745_(id("village_totem")));
        assertSame(TerrainSiteStructure.TYPE, BuiltInRegistries.STRUCTURE_TYPE.m_7745_(id("terrain_site")));
        assertSame(SiteTerrainProcessor.TYPE, BuiltInRegistries.STRUCTURE_PROCESSOR.m_7745_(id("site_terrain")));
        // Counts the messages the lunar_state channel has sent before and after one
        // LunarEvents.sync, expecting exactly one more.
        SimpleChannel lunar = NetworkRegistry.getChannel(id("lunar_state"));
        int sent = lunar.getSent().size();
        LunarEvents.sync(server);
        assertEquals(sent + 1, lunar.getSent().size());
        // Forge-bus subscribers are in place: the test-build command tree was registered.
        assertEquals(1, server.runCommand("vco_test event status"));
    }

    @Test
    void hunterPatrolSpawnsNearThePlayerOnTheAttemptTick(@TempDir Path dir) {
        ServerPlayer p = join(dir);
        ServerLevel l = level(p);
        // Tick 2400 with DAY_HUNTER_FIVE gives one hunter leader and five escorts.
        attempt(p, 2400, DAY_HUNTER_FIVE);
        List<AdvancedHunterEntity> leaders = all(l, AdvancedHunterEntity.class);
        assertEquals(1, leaders.size());
        AdvancedHunterEntity leader = leaders.get(0);
        assertTrue(leader.getPersistentData().m_128471_("vco_hunter_patrol_leader"));
        // The distance is taken at the leader's own height, so only the horizontal gap of 40
        // blocks, give or take 1, is checked.
        assertEquals(40.0, Math.sqrt(leader.m_20275_(p.m_20185_(), leader.m_20186_(), p.m_20189_())), 1.0);
        assertEquals(0, leader.m_21124_(ModEffects.BAD_OMEN_HUNTER.get()).m_19564_());
        assertSame(VReference.HUNTER_FACTION.getVillageData().getBanner().m_41720_(), leader.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(ModItems.HUNTER_COAT_CHEST_ULTIMATE.get(), leader.m_6844_(EquipmentSlot.CHEST).m_41720_());
        Item weapon = leader.m_21205_().m_41720_();
        assertTrue(weapon == ModItems.HUNTER_AXE_ENHANCED.get() || weapon == ModItems.ENHANCED_DOUBLE_CROSSBOW.get());
        List<Mob> escorts = tagged(l, "vco_hunter_patrol_escort");
        assertEquals(5, escorts.size());
        for (Mob escort : escorts) {
            // Each escort must be within 32 of the leader by m_20280_ and share its warfare group.
            assertTrue(escort.m_20280_(leader) <= 32.0 + 1.0E-6);
            assertTrue(WarfarePatrols.sameGroup(leader, escort));
        }
        // The patrol record under the leader's UUID holds six remaining entries, the leader plus
        // its five escorts.
        assertEquals(6, WarfareData.get(p.m_20194_()).patrols.get(leader.m_20148_()).remaining.size());
    }

    @Test
    void patrolRollRespectsNightForestPeacefulRaidAndInterval(@TempDir Path dir) {
        ServerPlayer p = join(dir.resolve("night"));
        // quietNight spends the nightly lunar roll first, so no lunar event disturbs the patrol
        // roll.
        quietNight(p);
        attempt(p, 2400, NIGHT_VAMPIRE);
        AdvancedVampireEntity vampire = all(level(p), AdvancedVampireEntity.class).get(0);
        assertTrue(vampire.getPersistentData().m_128471_("vco_vampire_patrol_leader"));
        assertNotNull(vampire.m_21124_(ModEffects.BAD_OMEN_VAMPIRE.get()));
        assertSame(VReference.VAMPIRE_FACTION.getVillageData().getBanner().m_41720_(), vampire.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(Items.f_42388_, vampire.m_21205_().m_41720_());
        List<Mob> escorts = tagged(level(p), "vco_vampire_patrol_escort");
        // A vampire patrol has three escorts, each holding f_42383_.
        assertEquals(3, escorts.size());
        escorts.forEach(e -> assertSame(Items.f_42383_, e.m_21205_().m_41720_()));

        // The same rolls by day: no vampire (the faction roll is not even made).
        p = join(dir.resolve("day"));
        attempt(p, 2400, NIGHT_VAMPIRE);
        assertTrue(all(level(p), AdvancedVampireEntity.class).isEmpty());

        // A roll that gives hunters at night gives vampires in a vampire forest.
        p = join(dir.resolve("forest"));
        quietNight(p);
        // The same night area turned into vampire forest makes the hunter seed yield a vampire
        // patrol instead.
        level(p).setBiome(-100, -100, 100, 100, de.teamlapen.vampirism.core.ModBiomes.VAMPIRE_FOREST);
        attempt(p, 2400, NIGHT_HUNTER);
        assertEquals(1, all(level(p), AdvancedVampireEntity.class).size());
        assertTrue(all(level(p), AdvancedHunterEntity.class).isEmpty());

        p = join(dir.resolve("peaceful"));
        level(p).setDifficulty(Difficulty.PEACEFUL);
        attempt(p, 2400, DAY_HUNTER_FIVE);
        assertTrue(all(level(p), AdvancedHunterEntity.class).isEmpty());

        p = join(dir.resolve("raid"));
        BlockPos totemPos = new BlockPos(4, 64, 4);
        level(p).setBlock(totemPos, ModBlocks.TOTEM_TOP.m_49966_());
        ((TotemBlockEntity) level(p).m_7702_(totemPos)).initiateCapture(VReference.VAMPIRE_FACTION, null, 0, 0f);
        attempt(p, 2400, DAY_HUNTER_FIVE);
        assertTrue(all(level(p), AdvancedHunterEntity.class).isEmpty());

        p = join(dir.resolve("off-tick"));
        // One tick before 2400, the seed that spawns by day gives nothing, so the attempt happens
        // only on certain ticks.
        attempt(p, 2399, DAY_HUNTER_FIVE);
        assertTrue(all(level(p), AdvancedHunterEntity.class).isEmpty());
    }

    @Test
    void werewolfPatrolSpawnsInTheForestByDayAndBurnsOutsideIt(@TempDir Path dir) {
        ServerPlayer p = join(dir);
        ServerLevel l = level(p);
        l.setBiome(-100, -100, 100, 100, ModBiomes.WEREWOLF_FOREST);
        attempt(p, 2400, 7L); // the forest chance is 100% in a test build
        AdvancedWerewolfEntity leader = all(l, AdvancedWerewolfEntity.class).get(0);
        assertTrue(leader.getPersistentData().m_128471_("vco_werewolf_patrol_leader"));
        assertEquals(0, leader.m_21124_(de.teamlapen.werewolves.core.ModEffects.BAD_OMEN_WEREWOLF.get()).m_19564_());
        assertSame(WerewolfVillageData.createBanner().m_41720_(), leader.m_6844_(EquipmentSlot.HEAD).m_41720_());
        List<Mob> members = tagged(l, "vco_werewolf_patrol_escort");
        // A werewolf patrol brings either three or five escorts.
        assertTrue(members.size() == 3 || members.size() == 5);
        assertTrue(WarfareData.get(p.m_20194_()).patrols.containsKey(leader.m_20148_()));
        // The leader is added so the burn checks cover the whole patrol.
        members.add(leader);
        p.m_20194_().tick(21);
        // By day inside the werewolf forest m_20094_ stays 0 for every member; once the area is
        // plains it turns positive within 20 ticks.
        members.forEach(m -> assertEquals(0, m.m_20094_()));
        l.setBiome(-100, -100, 100, 100, Level.PLAINS);
        p.m_20194_().tick(20);
        members.forEach(m -> assertTrue(m.m_20094_() > 0));
    }

    @Test
    void werewolfPatrolOutsideTheForestOnlyAtNightAndNoBurnAtNight(@TempDir Path dir) {
        ServerPlayer p = join(dir.resolve("day"));
        // NIGHT_WEREWOLF spawns nothing by day outside the forest, but a patrol at night.
        attempt(p, 2400, NIGHT_WEREWOLF);
        assertTrue(all(level(p), AdvancedWerewolfEntity.class).isEmpty());
        p = join(dir.resolve("night"));
        quietNight(p);
        attempt(p, 2400, NIGHT_WEREWOLF);
        AdvancedWerewolfEntity leader = all(level(p), AdvancedWerewolfEntity.class).get(0);
        p.m_20194_().tick(21);
        // At night outside the forest the leader does not burn.
        assertEquals(0, leader.m_20094_());
    }

    @Test
    void escortsFollowTheNearestLeaderOfTheirSideAndWerewolfLeadersHuntOrWander(@TempDir Path dir) {
        ServerPlayer p = join(dir);
        ServerLevel l = level(p);
        // With the player at x 300, the hunting werewolf leader is 10 blocks away and the
        // wandering one about 600.
        p.m_6034_(300.5, 64, 0.5);
        Mob hunterLeader = mob(l, ModEntities.ADVANCED_HUNTER.get(), 30.5, 0.5, "vco_hunter_patrol_leader");
        mob(l, ModEntities.ADVANCED_HUNTER.get(), -40.5, 0.5, "vco_hunter_patrol_leader");
        // This hunter is nearer to the hunter escort than either leader but carries no leader tag,
        // so the escort must skip it.
        mob(l, ModEntities.ADVANCED_HUNTER.get(), -20.5, 0.5, null); // nearer, but no leader
        Mob vampireLeader = mob(l, ModEntities.ADVANCED_VAMPIRE.get(), 0.5, 25.5, "vco_vampire_patrol_leader");
        Mob hunterEscort = mob(l, ModEntities.HUNTER.get(), 0.5, 0.5, "vco_hunter_patrol_escort");
        // The vampire escort at z 50 is nearer to the vampire leader at z 25 than to any hunter
        // leader; it follows its own side only.
        Mob vampireEscort = mob(l, ModEntities.VAMPIRE.get(), 0.5, 50.5, "vco_vampire_patrol_escort");
        var wolves = AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get();
        Mob hunting = mob(l, wolves, 290.5, 0.5, "vco_werewolf_patrol_leader");
        Mob wandering = mob(l, wolves, -300.5, 0.5, "vco_werewolf_patrol_leader");
        // The wolf escort at x -300 is 30 blocks from the wandering leader and far from the
        // hunting one.
        Mob wolfEscort = mob(l, de.teamlapen.werewolves.core.ModEntities.WEREWOLF_BEAST.get(), -300.5, 30.5, "vco_werewolf_patrol_escort");
        // After 10 ticks: hunter escorts follow at 1.35, wolf escorts at 0.82, the near werewolf
        // leader targets the player, and the far one has no target and moves at 0.72.
        p.m_20194_().tick(10);
        assertSame(hunterLeader, hunterEscort.m_21573_().targetEntity());
        assertEquals(1.35, hunterEscort.m_21573_().speedModifier(), 1e-9);
        assertSame(vampireLeader, vampireEscort.m_21573_().targetEntity());
        assertSame(wandering, wolfEscort.m_21573_().targetEntity());
        assertEquals(0.82, wolfEscort.m_21573_().speedModifier(), 1e-9);
        assertSame(p, hunting.m_5448_());
        assertNull(wandering.m_5448_());
        assertFalse(wandering.m_21573_().m_26571_());
        assertEquals(0.72, wandering.m_21573_().speedModifier(), 1e-9);
    }

    @Test
    void creativePlayersAreNotTakenAsTargets(@TempDir Path dir) {
        ServerPlayer p = join(dir);
        // A creative player 5 blocks from a werewolf leader is never taken as its target.
        p.setCreative(true);
        Mob leader = mob(level(p), AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get(), 5.5, 0.5, "vco_werewolf_patrol_leader");
        p.m_20194_().tick();
        assertNull(leader.m_5448_());
    }

    @Test
    void killingPatrolLeadersGivesStackingOmenAndAdvancements(@TempDir Path dir) {
        ServerPlayer p = join(dir);
        ServerLevel l = level(p);
        int[] amplifiers = new int[6];
        // Six hunter leaders are killed in turn; the omen level reads 0 to 4 and stays at 4 on the
        // sixth, with a duration of 120000.
        for (int i = 0; i < 6; i++) {
            co.ralsaren.runtimefix.RuntimeFixHelper.spawnHunter(l, p, l.f_46441_);
            kill(tagged(l, "vco_hunter_patrol_leader").get(0), p);
            amplifiers[i] = p.m_21124_(ModEffects.BAD_OMEN_HUNTER.get()).m_19564_();
        }
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 4}, amplifiers);
        assertEquals(120000, p.m_21124_(ModEffects.BAD_OMEN_HUNTER.get()).m_19557_());
        assertNull(p.m_21124_(ModEffects.BAD_OMEN_VAMPIRE.get()));
        assertTrue(granted(p, "voluntary_exile", null));
        // Hunter kills alone give voluntary_exile and great_killing's hunter criterion; the whole
        // great_killing needs vampire and werewolf leaders too.
        assertTrue(granted(p, "great_killing", "hunter"));
        assertFalse(granted(p, "great_killing", null));

        co.ralsaren.runtimefix.RuntimeFixHelper.spawnVampire(l, p, l.f_46441_);
        kill(tagged(l, "vco_vampire_patrol_leader").get(0), p);
        assertEquals(0, p.m_21124_(ModEffects.BAD_OMEN_VAMPIRE.get()).m_19564_());
        co.ralsaren.runtimefix.RuntimeFixHelper.spawnWerewolf(l, p, l.f_46441_);
        kill(tagged(l, "vco_werewolf_patrol_leader").get(0), p);
        assertEquals(0, p.m_21124_(de.teamlapen.werewolves.core.ModEffects.BAD_OMEN_WEREWOLF.get()).m_19564_());
        assertTrue(granted(p, "great_killing", null));
    }

    @Test
    void onlyTaggedLeadersKilledByAPlayerCount(@TempDir Path dir) {
        ServerPlayer p = join(dir);
        ServerLevel l = level(p);
        // An untagged hunter killed by the player, and a tagged leader killed by a hunter mob,
        // give no omen and no advancement.
        kill(mob(l, ModEntities.ADVANCED_HUNTER.get(), 5, 5, null), p);
        Mob leader = mob(l, ModEntities.ADVANCED_VAMPIRE.get(), 8, 5, "vco_vampire_patrol_leader");
        kill(leader, mob(l, ModEntities.HUNTER.get(), 9, 5, null));
        assertFalse(leader.m_6084_());
        assertNull(p.m_21124_(ModEffects.BAD_OMEN_HUNTER.get()));
        assertNull(p.m_21124_(ModEffects.BAD_OMEN_VAMPIRE.get()));
        assertFalse(granted(p, "voluntary_exile", null));
    }

    @Test
    void everyThirdStopDiscardsLoadedPatrolsThatAreNotWanted(@TempDir Path dir) throws Exception {
        Path counter = dir.resolve("vco_hunter_patrols_exit_count.txt");
        // The counter starts as unreadable text; after the first stop it reads 1, so bad content
        // counts as zero.
        Files.writeString(counter, "not a number");
        for (int stop = 1; stop <= 3; stop++) {
            ServerLevel l = level(join(dir));
            Mob leader = mob(l, ModEntities.ADVANCED_HUNTER.get(), 5, 5, "vco_hunter_patrol_leader");
            Mob escort = mob(l, ModEntities.VAMPIRE.get(), 7, 5, "vco_vampire_patrol_escort");
            Mob expired = mob(l, ModEntities.ADVANCED_VAMPIRE.get(), 9, 5, "vco_vampire_patrol_leader");
            Mob wanted = mob(l, ModEntities.ADVANCED_VAMPIRE.get(), 11, 5, "vco_vampire_patrol_leader");
            Mob plain = mob(l, ModEntities.HUNTER.get(), 13, 5, null);
            CompoundTag journey = new CompoundTag();
            journey.m_128362_("owner", java.util.UUID.randomUUID());
            wanted.getPersistentData().m_128365_("vco_endgame_wanted", journey.m_6426_());
            journey.m_128379_("top", true);
            journey.m_128356_("expires", -1L);
            expired.getPersistentData().m_128365_("vco_endgame_wanted", journey);
            // Stopping the server runs the shutdown check; on the third stop tagged leaders and
            // escorts, and the journey with top and expires -1, are discarded and the counter
            // resets to 0.
            l.m_7654_().stop();
            boolean purge = stop == 3;
            assertEquals(purge, leader.m_213877_());
            assertEquals(purge, escort.m_213877_());
            assertEquals(purge, expired.m_213877_());
            // A leader whose journey has only an owner, and an untagged mob, survive every stop.
            assertFalse(wanted.m_213877_());
            assertFalse(plain.m_213877_());
            assertEquals(purge ? "0" : String.valueOf(stop), Files.readString(counter).trim());
        }
    }
}
