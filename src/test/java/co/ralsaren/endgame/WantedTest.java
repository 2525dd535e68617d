/*
 * Tests the wanted journey: an advanced hunter tagged as a patrol leader that climbs near a hunter
 * player gets a compound under WantedEndgame.TAG with that player as owner. Reaching y 319 sets
 * top, and then reaching y -60 queues wanted in EndgameData and empties the compound, the grant
 * following on later ticks. A teleport event, or a reload from a save whose height was changed,
 * leaves the mob with no owner.
 */
package co.ralsaren.endgame;

import static org.junit.jupiter.api.Assertions.*;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.factions.FactionPlayerHandler;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WantedTest {
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer p;

    @BeforeEach
    void world(@TempDir Path dir) {
        server = new MinecraftServer(dir);
        server.setOutput(null);
        level = server.m_129783_();
        p = server.addPlayer("Owner");
        SoloRaidTest.ready(server, p);
        // The owner is a level 1 hunter, the same faction as the leader.
        FactionPlayerHandler.get(p).setFactionAndLevel(VReference.HUNTER_FACTION, 1);
    }

    // a hunter patrol leader climbing at y 100 next to its owner, which starts the journey
    Mob leader() {
        Mob m = ModEntities.ADVANCED_HUNTER.get().m_20615_(level);
        m.getPersistentData().m_128379_("vco_hunter_patrol_leader", true);
        m.m_7678_(0, 100, 0, 0, 0);
        level.m_7967_(m);
        p.m_6034_(2, 100, 0);
        move(m, 101);
        move(m, 102);
        return m;
    }

    void move(Mob m, double y) {
        // Each step places the mob, then runs one server tick so the new height is seen.
        m.m_6034_(0, y, 0);
        server.tick();
    }

    CompoundTag journey(Mob m) {
        return m.getPersistentData().m_128469_(WantedEndgame.TAG);
    }

    boolean queued() {
        return EndgameData.get(server).pending.getOrDefault(p.m_20148_(), Set.of()).contains("wanted");
    }

    @Test
    void leaderTakenFromTopToBottomAwardsWanted() {
        Mob m = leader();
        assertEquals(p.m_20148_(), journey(m).m_128342_("owner"));
        // The player stands beside the top point as the leader reaches 319; for the descent the
        // player stays up there.
        p.m_6034_(2, 318, 0);
        move(m, 319);
        assertTrue(journey(m).m_128471_("top"));
        // At y 100 on the way down nothing is queued yet; only y -60 completes the journey.
        move(m, 100);
        assertFalse(queued());
        move(m, -60);
        assertTrue(queued());
        assertTrue(journey(m).m_128431_().isEmpty());
        server.tick(20);
        assertTrue(SoloRaidTest.done(p, "wanted"));
    }

    @Test
    void teleportOrMovedSaveInvalidates() {
        Mob m = leader();
        // After the teleport event the owner is gone, so a later climb to 319 and fall to -60
        // queues nothing.
        MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent(m, 0, 319, 0));
        assertFalse(journey(m).m_128403_("owner"));
        p.m_6034_(2, 318, 0);
        move(m, 319);
        move(m, -60);
        assertFalse(queued());

        p.m_6034_(2, 100, 0);
        // A save taken from a fresh leader and loaded into a new mob at the same height keeps the
        // owner once the join event fires.
        CompoundTag save = leader().m_20240_(new CompoundTag());
        Mob same = ModEntities.ADVANCED_HUNTER.get().m_20615_(level);
        same.m_20258_(save);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(same, level, true));
        assertTrue(journey(same).m_128403_("owner"));
        // Loading the same save with PosY changed to 110 makes the join event drop the owner.
        save.m_128347_("PosY", 110);
        Mob moved = ModEntities.ADVANCED_HUNTER.get().m_20615_(level);
        moved.m_20258_(save);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(moved, level, true));
        assertFalse(journey(moved).m_128403_("owner"));
    }
}
