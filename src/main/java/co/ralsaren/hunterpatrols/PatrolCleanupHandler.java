/*
 * Counts server stops in a file and, on every third stop, passes each loaded entity that carries
 * one of the four patrol tags to WantedEndgame.discardUnlessWanted. The count is written back on
 * every stop and reset to 0 after a purge.
 */
package co.ralsaren.hunterpatrols;

import co.ralsaren.endgame.WantedEndgame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On every third server stop, discards loaded hunter and vampire patrols unless they are wanted.
 */
@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class PatrolCleanupHandler {
    private static final String COUNTER_FILE = "vco_hunter_patrols_exit_count.txt";
    private static final String HUNTER_LEADER = "vco_hunter_patrol_leader";
    private static final String VAMPIRE_LEADER = "vco_vampire_patrol_leader";
    private static final String HUNTER_ESCORT = "vco_hunter_patrol_escort";
    private static final String VAMPIRE_ESCORT = "vco_vampire_patrol_escort";

    private PatrolCleanupHandler() {
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        // The counter file sits in the directory the server returns for this level resource, so
        // each world keeps its own count.
        Path counterPath = server.m_129843_(LevelResource.f_78182_).resolve(COUNTER_FILE);
        int count = 0;
        try {
            // A missing or unreadable file leaves count at 0. For example, a stored 2 becomes 3,
            // triggers the purge and writes 0, while a stored 0 writes 1.
            count = Integer.parseInt(Files.readString(counterPath).trim());
        } catch (Exception ignored) {
        }
        count++;
        if (count >= 3) {
            purgeLoadedPatrols(server);
            count = 0;
        }
        try {
            // A failed write is ignored, so the next stop counts on from the last value that was
            // saved.
            Files.writeString(counterPath, Integer.toString(count));
        } catch (Exception ignored) {
        }
    }

    private static void purgeLoadedPatrols(MinecraftServer server) {
        // Matches are collected first and discarded in a second pass, so no entity is removed from
        // a level's collection while that collection is being iterated.
        ArrayList<Entity> entities = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                CompoundTag data = entity.getPersistentData();
                if (data.m_128471_(HUNTER_LEADER) ||
                    data.m_128471_(VAMPIRE_LEADER) ||
                    data.m_128471_(HUNTER_ESCORT) ||
                    data.m_128471_(VAMPIRE_ESCORT)) {
                    entities.add(entity);
                }
            }
        }
        for (Entity entity : entities) {
            WantedEndgame.discardUnlessWanted(entity);
        }
    }
}
