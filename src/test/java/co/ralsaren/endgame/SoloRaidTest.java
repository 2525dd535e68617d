/*
 * Exercises the endgame raid ledger: RaidEndgame.begin opens a RaidLedger in EndgameData for a
 * capture, wave and death records decide a solo winner, and ending the capture either queues
 * advancement ids in EndgameData.pending or only drops the ledger. Queued ids are granted on later
 * server ticks, once ready has run for the player. The capture and defend helpers call the hooks
 * in the order the mixin places them around initiateCapture and abortCapture. The static ready and
 * done are also used by WantedTest.
 */
package co.ralsaren.endgame;

import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.hunterraids.RaidTest;
import co.ralsaren.totem.TotemService;
import co.ralsaren.warfare.RaidLifecycle;
import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModBlocks;
import de.teamlapen.werewolves.api.WReference;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoloRaidTest {
    MinecraftServer server;
    ServerPlayer p;
    TotemBlockEntity t;

    /**
     * For each entry from m_136028_ whose path is not one of the four listed ids, every criterion
     * key is passed to m_135988_ for this player. queuedRewardWaitsForPrerequisites shows a queued
     * reward is only granted after this has run.
     */
    static void ready(MinecraftServer server, ServerPlayer p) {
        for (Advancement a : server.m_129889_().m_136028_())
            if (!List.of("endgame_unlocked", "one_man_army", "wanted", "three_banners").contains(a.m_138327_().m_135815_()))
                a.getCriteria().keySet().forEach(c -> p.m_8960_().m_135988_(a, c));
    }

    /**
     * The id is a bare path looked up under the vco_hunter_raids namespace, for example
     * one_man_army; the result is m_8193_ of the player's m_135996_ for it.
     */
    static boolean done(ServerPlayer p, String id) {
        var a = p.m_20194_().m_129889_().m_136041_(new ResourceLocation("vco_hunter_raids", id));
        return p.m_8960_().m_135996_(a).m_8193_();
    }

    @BeforeEach
    void world(@TempDir Path dir) {
        // Each test gets a new server over its own temporary directory; the totem stands at
        // 0,64,0, inside chunk 0,0, which ledgerOpensOnlyForBadOmenRaidsAndClosesWithThem unloads.
        server = new MinecraftServer(dir);
        server.setOutput(null);
        p = server.addPlayer("Solo");
        BlockPos pos = new BlockPos(0, 64, 0);
        server.m_129783_().setBlock(pos, ModBlocks.TOTEM_TOP.m_49966_());
        t = (TotemBlockEntity) server.m_129783_().m_7702_(pos);
    }

    // initiateCapture with the mixin's hook at its tail
    RaidLedger capture(IFaction<?> faction) {
        // A third argument of 1 opens a ledger, while -1 in
        // ledgerOpensOnlyForBadOmenRaidsAndClosesWithThem opens none. The returned ledger is
        // simply the first in EndgameData.raids, so an earlier ledger must be gone before calling
        // this.
        t.initiateCapture(faction, null, 1, 0f);
        RaidEndgame.begin(t);
        return EndgameData.get(server).raids.values().iterator().next();
    }

    // abortCapture (village held) with the mixin's hooks
    void defend() {
        // The end hook runs before abortCapture; true means the village was held, whereas false in
        // threeBannersAfterSoloWinsAgainstAllFactions queues nothing.
        RaidEndgame.end(t, true);
        t.abortCapture();
        TotemService.ended(t);
        RaidLifecycle.ended(t);
    }

    String status(ServerPlayer who) {
        server.runCommand(server.createPlayerSource(who, 4), "vco_test solo_raid_status");
        // The reply is read as the last message the player holds, so nothing else may message the
        // player between command and read.
        return who.messages().get(who.messages().size() - 1).text().getString();
    }

    Set<String> pending() {
        // An empty set stands in for a player with nothing queued, so tests can call contains
        // without a null check.
        return EndgameData.get(server).pending.getOrDefault(p.m_20148_(), Set.of());
    }

    @Test
    void soloRaidWinsOneManArmy() throws Exception {
        ready(server, p);
        RaidLedger ledger = capture(VReference.HUNTER_FACTION);
        RaidTest.ticked(server.m_129783_(), t, p);
        // After one round of ticks with the player at the totem, the player is the only eligible
        // UUID.
        assertEquals(Set.of(p.m_20148_()), ledger.eligible);
        int total = 0;
        for (int w = 1; w <= 5; w++) {
            List<Mob> wave = RaidTest.nextWave(server, w);
            total += wave.size();
            RaidTest.kill(wave, p);
        }
        server.tick();
        // 22 is the sum of the five waves that RaidTest.nextWave spawns.
        assertEquals(22, total);
        // the members also count the totem's own capture spawns
        assertTrue(ledger.members.size() > total);
        assertEquals(ledger.members.size(), ledger.kills.size());
        // The back-reference \1 forces dead and killed_by_you to equal the aggressor count
        // captured first.
        assertTrue(status(p).matches("VCO SOLO \\| VALID \\| wave 5/5 \\| aggressors (\\d+) \\| dead \\1 \\| alive 0 \\| killed_by_you \\1 \\| killers 1 \\| winner_now=YOU.*"));
        // After 240 more ticks the test expects the capture over, both advancements granted and
        // the ledger removed.
        server.tick(240);
        assertNull(t.getCapturingFaction());
        assertTrue(done(p, "one_man_army") && done(p, "endgame_unlocked"));
        assertTrue(EndgameData.get(server).raids.isEmpty());
    }

    @Test
    void ledgerOpensOnlyForBadOmenRaidsAndClosesWithThem() {
        t.initiateCapture(VReference.HUNTER_FACTION, null, -1, 0f);
        RaidEndgame.begin(t);
        // A capture with -1 leaves no ledger, so the status command reports none.
        assertTrue(status(p).contains("no active endgame raid ledger"));
        t.breakCapture();
        capture(VReference.HUNTER_FACTION);
        assertTrue(status(p).contains("not eligible"));
        // The status command returns 0 while the player is not eligible.
        assertEquals(0, server.runCommand(server.createPlayerSource(p, 4), "vco_test solo_raid_status"));
        // Unloading chunk 0,0 before breaking the capture keeps the ledger; it is removed only
        // after the chunk loads again and ticks run.
        server.m_129783_().setChunkLoaded(0, 0, false);
        t.breakCapture();
        server.tick(20);
        assertEquals(1, EndgameData.get(server).raids.size(), "kept while its chunk is unloaded");
        server.m_129783_().setChunkLoaded(0, 0, true);
        server.tick(20);
        assertTrue(EndgameData.get(server).raids.isEmpty());
    }

    @Test
    void ledgerRules() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID(), m1 = UUID.randomUUID(), m2 = UUID.randomUUID();
        RaidLedger won = new RaidLedger(UUID.randomUUID());
        won.eligible.addAll(List.of(a, b));
        won.members.addAll(List.of(m1, m2));
        // Five waves of two each; once both members die by a's hand, a is the winner, and the
        // winner survives a save and load round trip.
        for (int w = 1; w <= 5; w++) won.wave(w, 2);
        won.death(m1, a);
        assertNull(won.winner(), "a raider alive");
        won.death(m2, a);
        assertEquals(a, won.winner());
        assertEquals(a, RaidLedger.load(won.save()).winner());
        // Each fault is one bad record: wave 7 after five, a sixth wave of size 0, a kill by the
        // second eligible player b, a null killer, a killer not eligible, and the death of a
        // non-member.
        List<Consumer<RaidLedger>> faults = List.of(
                l -> l.wave(7, 2),
                l -> l.wave(6, 0),
                l -> l.death(m2, b),
                l -> l.death(m2, null),
                l -> l.death(m2, UUID.randomUUID()),
                l -> l.death(UUID.randomUUID(), a));
        // Each fault runs on a fresh copy with m2's kill removed; the kill and wave 5 are then
        // restored, so only the invalid flag the fault left can explain the null winner.
        for (Consumer<RaidLedger> fault : faults) {
            RaidLedger l = RaidLedger.load(won.save());
            l.kills.remove(m2);
            fault.accept(l);
            l.kills.put(m2, a);
            l.wave = 5;
            assertNull(l.winner());
            assertTrue(l.invalid);
        }
    }

    @Test
    void queuedRewardWaitsForPrerequisites() {
        // Queued before ready has run, wanted stays pending through 20 ticks and is granted only
        // after ready.
        EndgameData.get(server).queue(p.m_20148_(), "wanted");
        server.tick(20);
        assertFalse(done(p, "wanted"));
        assertTrue(pending().contains("wanted"));
        ready(server, p);
        server.tick(20);
        assertTrue(done(p, "wanted"));
        assertTrue(pending().isEmpty());
    }

    @Test
    void threeBannersAfterSoloWinsAgainstAllFactions() {
        ready(server, p);
        UUID raider = UUID.randomUUID();
        // One raider in each of five one-mob waves, killed by p, makes p the solo winner of any
        // ledger.
        Consumer<RaidLedger> soloWin = l -> {
            l.members.add(raider);
            for (int w = 1; w <= 5; w++) l.wave(w, 1);
            l.death(raider, p.m_20148_());
        };
        // a village taken by the raiders: completeCapture's hook passes captured = false
        soloWin.accept(capture(WReference.WEREWOLF_FACTION));
        // Calling the end hook with false, as completeCapture does for a village taken, queues
        // nothing even after a solo win.
        RaidEndgame.end(t, false);
        t.breakCapture();
        assertTrue(pending().isEmpty());
        // Held villages against hunters, vampires and werewolves in turn queue three_banners only
        // after the third; the solo wins also queue one_man_army.
        for (IFaction<?> f : List.of(VReference.HUNTER_FACTION, VReference.VAMPIRE_FACTION, WReference.WEREWOLF_FACTION)) {
            assertFalse(pending().contains("three_banners"));
            soloWin.accept(capture(f));
            defend();
        }
        assertEquals(Set.of("one_man_army", "three_banners"), pending());
        server.tick(20);
        assertTrue(done(p, "three_banners"));
    }
}
