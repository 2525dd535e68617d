/*
 * Keeps the server-wide endgame state that survives restarts: one raid ledger per totem key and,
 * per player, the advancement ids still waiting to be granted. RaidEndgame fills the ledgers and
 * queues wins, and the server tick drains the queue once a player qualifies. Each change is
 * followed by the dirty-flag call so the save step writes both maps.
 */
package co.ralsaren.endgame;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class EndgameData extends SavedData {

    /**
     * Keyed by dimension id, a bar and the totem's packed block position, as built by RaidEndgame.
     */
    public final Map<String, RaidLedger> raids = new HashMap<>();

    /**
     * Maps a player id to advancement paths under vco_hunter_raids; it is a set, so queueing the
     * same id twice keeps one entry.
     */
    public final Map<UUID, Set<String>> pending = new HashMap<>();

    /**
     * Fetches the one instance stored as vco_endgame, reading it through load when a save exists
     * and starting empty otherwise.
     */
    public static EndgameData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(EndgameData::load, EndgameData::new, "vco_endgame");
    }

    public void queue(final UUID player, final String id) {
        pending.computeIfAbsent(player, k -> new HashSet<>()).add(id);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        final ListTag raidList = new ListTag();
        raids.forEach((key, ledger) -> {
            final CompoundTag entry = ledger.save();
            entry.m_128359_("key", key);
            raidList.add(entry);
        });
        tag.m_128365_("raids", raidList);

        final ListTag pendingList = new ListTag();
        // Flattens each player's set into one row per id, so a player with two pending ids writes
        // two rows.
        pending.forEach((player, ids) -> ids.forEach(id -> {
            final CompoundTag entry = new CompoundTag();
            entry.m_128362_("player", player);
            entry.m_128359_("id", id);
            pendingList.add(entry);
        }));
        tag.m_128365_("pending", pendingList);
        return tag;
    }

    public static EndgameData load(final CompoundTag tag) {
        final EndgameData data = new EndgameData();
        // Asks for a list of compound tags (type 10); a missing list reads as empty.
        for (final Tag entry : tag.m_128437_("raids", 10)) {
            final CompoundTag e = (CompoundTag) entry;
            data.raids.put(e.m_128461_("key"), RaidLedger.load(e));
        }
        for (final Tag entry : tag.m_128437_("pending", 10)) {
            final CompoundTag e = (CompoundTag) entry;
            // Reuses queue so duplicate rows merge into one set entry; this also flags the freshly
            // loaded data as changed.
            data.queue(e.m_128342_("player"), e.m_128461_("id"));
        }
        return data;
    }
}
