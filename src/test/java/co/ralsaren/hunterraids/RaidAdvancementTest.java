/*
 * Checks that a hunter player earns the raid advancement criteria from a patrol sighting, village
 * captures, a village loss and defended raids. One server runs a single scripted sequence: each
 * step changes the world, ticks twenty times so the handlers run, then reads criteria through has.
 * Later steps depend on earlier ones, because progress builds up on the same player and the same
 * totem.
 */
package co.ralsaren.hunterraids;

import static org.junit.jupiter.api.Assertions.*;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModBlocks;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.factions.FactionPlayerHandler;
import de.teamlapen.werewolves.api.WReference;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RaidAdvancementTest {
    MinecraftServer server;
    ServerPlayer p;

    /**
     * Looks up the advancement id in the vco_hunter_raids namespace and reports whether the
     * player's progress on it has the named criterion granted. Both server and p must be set
     * first.
     */
    boolean has(String id, String criterion) {
        var a = server.m_129889_().m_136041_(new ResourceLocation("vco_hunter_raids", id));
        return p.m_8960_().m_135996_(a).isGranted(criterion);
    }

    /**
     * Places a totem top at pos, gives it to owner, puts the player on the centre of that block
     * column and ticks twenty times, so the village exists before the caller changes its owner.
     */
    TotemBlockEntity village(ServerLevel level, BlockPos pos, IFaction<?> owner) {
        level.setBlock(pos, ModBlocks.TOTEM_TOP.m_49966_());
        TotemBlockEntity t = (TotemBlockEntity) level.m_7702_(pos);
        t.setControllingFaction(owner);
        p.m_6034_(pos.m_123341_() + 0.5, 64, pos.m_123343_() + 0.5);
        server.tick(20);
        return t;
    }

    @Test
    void raidAdvancements(@TempDir Path dir) {
        server = new MinecraftServer(dir);
        server.setOutput(null);
        ServerLevel level = server.m_129783_();
        p = server.addPlayer("Knight");
        FactionPlayerHandler.get(p).setFactionAndLevel(VReference.HUNTER_FACTION, 1);

        Mob leader = ModEntities.ADVANCED_VAMPIRE.get().m_20615_(level);
        leader.getPersistentData().m_128379_("vco_vampire_patrol_leader", true);
        leader.m_7678_(40, 64, 0, 0, 0);
        level.m_7967_(leader);
        // With the leader at x=40 the criterion stays ungranted, and once it is put at x=20 it is
        // granted, so the sighting distance lies between those two values.
        server.tick(20);
        assertFalse(has("wandering_patrol", "meet_patrol"));
        leader.m_6034_(20, 64, 0);
        server.tick(20);
        assertTrue(has("wandering_patrol", "meet_patrol"));
        leader.m_146870_();

        TotemBlockEntity t = village(level, new BlockPos(0, 64, 0), VReference.VAMPIRE_FACTION);
        // A werewolf takeover of a vampire village is a change between two enemy factions, so the
        // hunter has lost nothing.
        t.setControllingFaction(WReference.WEREWOLF_FACTION);
        server.tick(20);
        assertFalse(has("village_failure", "lose_village"), "an enemy village taken by another enemy");
        t.setControllingFaction(VReference.HUNTER_FACTION);
        server.tick(20);
        assertTrue(has("village_control", "capture_village"));
        assertTrue(has("village_raider", "capture_1") && has("genghis_khan", "capture_1"));
        // Losing the village back to vampires grants lose_village. Retaking the same village must
        // not reach capture_2, because the capture count only rises for a village not taken
        // before.
        t.setControllingFaction(VReference.VAMPIRE_FACTION);
        server.tick(20);
        assertTrue(has("village_failure", "lose_village"));
        t.setControllingFaction(VReference.HUNTER_FACTION);
        server.tick(20);
        assertFalse(has("village_raider", "capture_2"), "the same village again");

        // Each pass has vampires start a capture and then aborts it, which counts as a defense.
        // After two passes, raid_1 and raid_2 are granted on both village_knight and
        // village_prince.
        for (int raid = 1; raid <= 2; raid++) {
            t.initiateCapture(VReference.VAMPIRE_FACTION, null, 1, 0f);
            server.tick(20);
            t.abortCapture();
            server.tick(20);
            assertTrue(has("village_knight", "raid_" + raid) && has("village_prince", "raid_" + raid));
        }
        assertTrue(has("village_defender", "defend_village"));
        assertFalse(has("village_knight", "raid_3"));
        // a capture the village's owner did not resist is no defense
        t.initiateCapture(VReference.VAMPIRE_FACTION, null, 1, 0f);
        server.tick(20);
        // The attacker is made the owner before breakCapture, so the capture succeeds rather than
        // being held off.
        t.setControllingFaction(VReference.VAMPIRE_FACTION);
        t.breakCapture();
        server.tick(20);
        assertFalse(has("village_knight", "raid_3"));

        // Only a second village, at x=300 and apart from the first, moves village_raider and
        // genghis_khan to capture_2.
        TotemBlockEntity second = village(level, new BlockPos(300, 64, 0), VReference.VAMPIRE_FACTION);
        second.setControllingFaction(VReference.HUNTER_FACTION);
        server.tick(20);
        assertTrue(has("village_raider", "capture_2") && has("genghis_khan", "capture_2"));
    }
}
