/*
 * Tests the wave raids run on a totem capture: which omen leaders start a capture, the size,
 * timing, messages and boss-bar titles of each wave, how stranded raiders are lifted back, and how
 * wave progress is saved. Before each test, world gives a fresh server with a vampire-held totem
 * at POS. The public static helpers let other tests drive a raid the same way. ticked installs a
 * per-tick loop over the totem. nextWave ticks until mobs tagged vco_raid_aggressor with the
 * wanted vco_raid_wave appear. kill gives each of them lethal damage.
 */
package co.ralsaren.hunterraids;

import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.totem.TotemService;
import co.ralsaren.warfare.RaidLifecycle;
import co.ralsaren.warfare.WarfareRaids;
import co.ralsaren.warfare.WarfareUnits;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;
import co.ralsaren.warfare.mixin.TotemBlockEntityMixin;
import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModBlocks;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.world.ServerMultiBossEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class RaidTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer p;
    TotemBlockEntity t;

    /**
     * Runs before each test, and is called again by hand after server.stop. It rebuilds every
     * field from the same dir, and that shared dir is what lets saved raid state carry over to the
     * new server.
     */
    @BeforeEach
    void world() {
        server = new MinecraftServer(dir);
        server.setOutput(null);
        level = server.m_129783_();
        p = server.addPlayer("Raider");
        level.setBlock(POS, ModBlocks.TOTEM_TOP.m_49966_());
        t = (TotemBlockEntity) level.m_7702_(POS);
        t.setControllingFaction(VReference.VAMPIRE_FACTION);
    }

    <T extends Mob> T leader(EntityType<T> type, MobEffect omen, int amplifier) {
        T mob = type.m_20615_(level);
        mob.m_7678_(5, 64, 5, 0, 0);
        level.m_7967_(mob);
        mob.m_7292_(new MobEffectInstance(omen, 6000, amplifier));
        server.tick(20);
        return mob;
    }

    /**
     * The totem ticked every tick as the game does, with TotemBlockEntityMixin's tick and abort
     * handlers; the defender kills the totem's own capture spawns as they come.
     */
    public static void ticked(ServerLevel level, TotemBlockEntity totem, Entity defender) throws Exception {
        // The mixin's vco$abort handler is found by reflection and set as the totem's abortHead,
        // so abortCapture passes through it as it does in the game.
        Method abort = TotemBlockEntityMixin.class.getDeclaredMethod("vco$abort", TotemBlockEntity.class, CallbackInfo.class);
        abort.setAccessible(true);
        totem.abortHead = (self, info) -> {
            try {
                abort.invoke(null, self, info);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
        // Each tick runs the totem's server tick, then the raid tick, and then kills every living
        // mob of the capturing faction that lacks the raid-aggressor tag. This leaves only the
        // raid's own waves for the test to fight.
        level.addTicker(() -> {
            TotemBlockEntity.serverTick(level, totem.m_58899_(), totem.m_58900_(), totem);
            TotemService.raidTick(totem);
            for (Entity e : level.m_8583_())
                if (e instanceof Mob m && m.m_6084_() && !e.getPersistentData().m_128471_("vco_raid_aggressor")
                        && VampirismAPI.factionRegistry().getFaction(e) == totem.getCapturingFaction()) kill(List.of(m), defender);
        });
    }

    /**
     * Collects living mobs tagged vco_raid_aggressor whose vco_raid_wave equals wave. Untagged
     * mobs and mobs of other waves are left out.
     */
    public static List<Mob> raiders(ServerLevel level, int wave) {
        List<Mob> out = new ArrayList<>();
        for (Entity e : level.m_8583_())
            if (e instanceof Mob m && m.m_6084_() && e.getPersistentData().m_128471_("vco_raid_aggressor")
                    && e.getPersistentData().m_128451_("vco_raid_wave") == wave) out.add(m);
        return out;
    }

    public static List<Mob> nextWave(MinecraftServer server, int wave) {
        // Ticks at most 400 times and stops as soon as the wave shows up. If it never does, the
        // returned list is empty.
        for (int i = 0; i < 400 && raiders(server.m_129783_(), wave).isEmpty(); i++) server.tick();
        return raiders(server.m_129783_(), wave);
    }

    public static void kill(List<Mob> mobs, Entity killer) {
        // A hit of 10000 from a player damage source with killer as its entity, so each mob dies
        // as a kill by that entity.
        mobs.forEach(m -> m.m_6469_(new DamageSource("player", killer), 10000f));
    }

    /**
     * Returns the chat components sent to the player whose translation key equals key, in the
     * order they were sent.
     */
    List<Component> said(String key) {
        return p.messages().stream().map(ServerPlayer.Message::text).filter(c -> key.equals(c.getKey())).toList();
    }

    /**
     * Reads the totem's private captureInfo boss bar by reflection and returns its current title.
     */
    Component boss() throws Exception {
        Field f = TotemBlockEntity.class.getDeclaredField("captureInfo");
        f.setAccessible(true);
        return ((ServerMultiBossEvent) f.get(t)).getName();
    }

    @Test
    void badOmenLeaderStartsCaptureAtOmenLevel() {
        Mob hunter = leader(ModEntities.ADVANCED_HUNTER.get(), ModEffects.BAD_OMEN_HUNTER.get(), 2);
        assertSame(VReference.HUNTER_FACTION, t.getCapturingFaction());
        // Amplifier 2 is recorded as badOmenTriggered 3, and the leader's omen effect is used up.
        assertEquals(3, t.m_187480_().m_128451_("badOmenTriggered"));
        assertNull(hunter.m_21124_(ModEffects.BAD_OMEN_HUNTER.get()));
    }

    @Test
    void omenKeptWhereNoCaptureStarts() {
        // A hunter omen at a hunter village starts nothing and the effect stays. A vampire omen at
        // amplifier 7 starts a capture recorded as 5, so the level is capped at 5. A werewolf omen
        // then leaves the running vampire capture in place and keeps its effect.
        t.setControllingFaction(VReference.HUNTER_FACTION);
        Mob own = leader(ModEntities.ADVANCED_HUNTER.get(), ModEffects.BAD_OMEN_HUNTER.get(), 0);
        assertNull(t.getCapturingFaction());
        assertNotNull(own.m_21124_(ModEffects.BAD_OMEN_HUNTER.get()));
        Mob vampire = leader(ModEntities.ADVANCED_VAMPIRE.get(), ModEffects.BAD_OMEN_VAMPIRE.get(), 7);
        assertSame(VReference.VAMPIRE_FACTION, t.getCapturingFaction());
        assertEquals(5, t.m_187480_().m_128451_("badOmenTriggered"));
        assertNull(vampire.m_21124_(ModEffects.BAD_OMEN_VAMPIRE.get()));
        MobEffect wolfOmen = de.teamlapen.werewolves.core.ModEffects.BAD_OMEN_WEREWOLF.get();
        Mob wolf = leader(AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get(), wolfOmen, 0);
        assertSame(VReference.VAMPIRE_FACTION, t.getCapturingFaction());
        assertNotNull(wolf.m_21124_(wolfOmen));
    }

    @Test
    void fiveWaveRaid() throws Exception {
        ticked(level, t, p);
        t.initiateCapture(VReference.HUNTER_FACTION, null, 3, 0f);
        server.tick(20);
        assertEquals(1, said("message.vco_hunter_raids.raid_started").size());
        assertEquals("boss.vco_hunter_raids.hunter_preparing", boss().getKey());
        // Capture level 3 gives waves of 3, 4, 5, 6 and 9. Wave 1 appears at tick 120, and each
        // later wave comes 200 to 240 ticks after the previous one was cleared.
        int[] sizes = {3, 4, 5, 6, 9};
        long cleared = -1;
        for (int w = 1; w <= 5; w++) {
            List<Mob> wave = nextWave(server, w);
            long now = level.m_46467_();
            assertEquals(sizes[w - 1], wave.size(), "wave " + w);
            assertArrayEquals(new Object[]{w, sizes[w - 1]}, said("message.vco_hunter_raids.hunter_wave").get(w - 1).getArgs());
            assertEquals("boss.vco_hunter_raids.hunter_wave", boss().getKey());
            assertArrayEquals(new Object[]{w}, boss().getArgs());
            if (w == 1) {
                // A first-wave raider put at y=40 is back at y=64 twenty ticks later.
                assertEquals(120, now);
                Mob sunk = wave.get(0);
                sunk.m_6034_(sunk.m_20185_(), 40, sunk.m_20189_());
                server.tick(20);
                assertEquals(64, sunk.m_20186_(), 1e-9);
            } else {
                assertTrue(now - cleared >= 200 && now - cleared <= 240, "gap " + (now - cleared));
            }
            // Each raider's vco_raid_key ends with ':' followed by POS.m_121878_(), which ties the
            // raider to this totem.
            String key = wave.get(0).getPersistentData().m_128461_("vco_raid_key");
            assertTrue(key.endsWith(":" + POS.m_121878_()));
            cleared = level.m_46467_();
            kill(wave, p);
            // After the fifth wave the loop stops without an abort, so the following 240 ticks end
            // the capture as a defense and send exactly one defended message.
            if (w == 5) break;
            // the totem's own abort is held while waves remain
            t.abortCapture();
            assertSame(VReference.HUNTER_FACTION, t.getCapturingFaction());
        }
        server.tick(240);
        assertNull(t.getCapturingFaction());
        assertEquals(1, said("text.vampirism.village.defended").size());
    }

    @Test
    void onlyThisRaidsAttackersNearTheVillageAreLifted() {
        // Level 1 gives a first wave of two raiders. Of the two raiders at y=40, only the one at
        // x=45 is lifted to 64 and the one at x=55 is not, so the lift reaches between those
        // distances from the totem. A hunter spawned by hand near the totem is not lifted either,
        // because it lacks this raid's tags.
        t.initiateCapture(VReference.HUNTER_FACTION, null, 1, 0f);
        List<Mob> wave = nextWave(server, 1);
        Mob near = wave.get(0), far = wave.get(1), stranger = ModEntities.HUNTER.get().m_20615_(level);
        level.m_7967_(stranger);
        near.m_6034_(45, 40, 0);
        far.m_6034_(55, 40, 0);
        stranger.m_6034_(5, 40, 5);
        server.tick(20);
        assertEquals(64, near.m_20186_(), 1e-9);
        assertEquals(40, far.m_20186_(), 1e-9);
        assertEquals(40, stranger.m_20186_(), 1e-9);
    }

    @Test
    void ownSideLeftoversOfAnEarlierRaidDoNotHoldTheNextWave() {
        // A hunter tagged as an aggressor with this totem's key stands in a hunter village. When
        // vampires raid, it is on the defending side and must not count as a living wave-1 raider,
        // so wave 2 still comes.
        t.setControllingFaction(VReference.HUNTER_FACTION);
        Mob leftover = ModEntities.HUNTER.get().m_20615_(level);
        leftover.m_6034_(5, 64, 5);
        leftover.getPersistentData().m_128379_("vco_raid_aggressor", true);
        leftover.getPersistentData().m_128359_("vco_raid_key", RaidSurfaceFix.key(t));
        level.m_7967_(leftover);
        t.initiateCapture(VReference.VAMPIRE_FACTION, null, 1, 0f);
        kill(nextWave(server, 1), p);
        assertFalse(nextWave(server, 2).isEmpty());
    }

    @Test
    void werewolfRaidsGetTheirOwnLabelAndBossTitle() throws Exception {
        // Werewolf raids use the werewolf_ boss titles and wave message, with the wave number and
        // the wave size as the message arguments.
        t.initiateCapture(de.teamlapen.werewolves.api.WReference.WEREWOLF_FACTION, null, 1, 0f);
        server.tick(20);
        assertEquals("boss.vco_hunter_raids.werewolf_preparing", boss().getKey());
        int size = nextWave(server, 1).size();
        assertEquals("boss.vco_hunter_raids.werewolf_wave", boss().getKey());
        assertArrayEquals(new Object[]{1}, boss().getArgs());
        assertArrayEquals(new Object[]{1, size}, said("message.vco_hunter_raids.werewolf_wave").get(0).getArgs());
    }

    @Test
    void waveProgressSurvivesRestartButNotRaidEnd() {
        // Level 1 opens with 2 raiders. After a stop and a new server on the same dir, the capture
        // resumes at wave 2 with 3 raiders, at least 200 ticks later and with no wave-1 raiders
        // left. An abort clears that progress, so the next capture opens at wave 1 again.
        t.initiateCapture(VReference.HUNTER_FACTION, null, 1, 0f);
        assertEquals(2, nextWave(server, 1).size());
        server.stop();
        world();
        t.initiateCapture(VReference.HUNTER_FACTION, null, 1, 0f);
        long start = level.m_46467_();
        assertEquals(3, nextWave(server, 2).size());
        assertTrue(level.m_46467_() - start >= 200);
        assertTrue(raiders(level, 1).isEmpty());
        t.abortCapture();
        server.tick(20);
        t.initiateCapture(VReference.HUNTER_FACTION, null, 1, 0f);
        assertEquals(2, nextWave(server, 1).size());
    }

    @Test
    void raidWavesTakeUnitPolicy() {
        // With progress saved as 3, this capture's next wave is 4: five elite raiders, exactly one
        // of them carrying a banner.
        RaidProgressFix.save(t, 3);
        t.initiateCapture(VReference.HUNTER_FACTION, null, 1, 0f);
        List<Mob> fourth = nextWave(server, 4);
        assertEquals(5, fourth.size());
        assertTrue(fourth.stream().allMatch(m -> m.getPersistentData().m_128471_("vco_elite")));
        assertEquals(1, fourth.stream().filter(WarfareUnits::carriesBanner).count());
        kill(fourth, p);
        // WarfareRaids.choose as the mixin calls it while the next (fifth) wave spawns
        var standard = t.getCaptureEntityForFaction(VReference.HUNTER_FACTION);
        // Between begin and end, choose gives an Optional holding the advanced hunter for this
        // totem, and gives standard itself for any other object. After end it gives standard for
        // the totem too.
        WarfareRaids.begin(t);
        assertSame(ModEntities.ADVANCED_HUNTER.get(), WarfareRaids.choose(t, VReference.HUNTER_FACTION, standard).orElseThrow());
        assertSame(standard, WarfareRaids.choose(new Object(), VReference.HUNTER_FACTION, standard));
        WarfareRaids.end();
        assertSame(standard, WarfareRaids.choose(t, VReference.HUNTER_FACTION, standard));
        List<Mob> fifth = nextWave(server, 5);
        // The fifth wave has exactly one commander and exactly one banner carrier, and they are
        // different mobs.
        List<Mob> commanders = fifth.stream().filter(m -> m.getPersistentData().m_128471_("vco_commander")).toList();
        assertEquals(1, commanders.size());
        assertEquals(1, fifth.stream().filter(WarfareUnits::carriesBanner).count());
        assertFalse(WarfareUnits.carriesBanner(commanders.get(0)));
    }
}
