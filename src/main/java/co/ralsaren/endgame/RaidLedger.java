/*
 * Holds one raid's record: the fighters that count, who killed each one, the players allowed to
 * win, the last wave seen and a sticky invalid flag. RaidEndgame feeds it waves and deaths, winner
 * reads the verdict, and save and load round-trip it through NBT.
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

public final class RaidLedger {
    public final UUID id;
    /**
     * Entity ids registered as raid fighters.
     */
    public final Set<UUID> members = new HashSet<>();
    /**
     * Maps a victim id to its killer id; a null killer means the victim died without a player
     * killer.
     */
    public final Map<UUID, UUID> kills = new HashMap<>();
    /**
     * Ids of the players who were ready when the ledger was created.
     */
    public final Set<UUID> eligible = new HashSet<>();
    public int wave;
    /**
     * Once set, nothing in this class clears it.
     */
    public boolean invalid;

    public RaidLedger(final UUID id) { this.id = id; }

    public void wave(final int wave, final int spawned) {
        // Waves must arrive as 1, 2, 3 and so on, starting from 0, and each must add a fighter;
        // e.g. wave 3 after wave 1, or a wave with 0 spawned, invalidates the ledger.
        if (wave != this.wave + 1 || spawned == 0) invalid = true;
        this.wave = wave;
    }

    public void death(final UUID victim, final UUID killer) {
        if (!members.contains(victim)) {
            invalid = true;
            return;
        }
        // A repeated death of a recorded victim is ignored, so the first killer is kept.
        if (kills.containsKey(victim)) return;
        // The kill is still recorded when invalid, so the coverage check in winner stays accurate.
        if (killer == null || !eligible.contains(killer)) {
            invalid = true;
        }
        kills.put(victim, killer);
        // A second distinct killer, null included, invalidates the ledger; e.g. kills by P and Q
        // give two distinct values.
        if (new HashSet<>(kills.values()).size() > 1) invalid = true;
    }

    public UUID winner() {
        // Example: wave 5, members {A, B}, kills {A→P, B→P} gives P; if B is still alive, the key
        // sets differ and there is no winner.
        if (invalid || wave != 5 || members.isEmpty() || !kills.keySet().equals(members)) return null;
        final Set<UUID> killers = new HashSet<>(kills.values());
        return killers.size() == 1 ? killers.iterator().next() : null;
    }

    public CompoundTag save() {
        final CompoundTag entry = new CompoundTag();
        entry.m_128362_("id", id);
        entry.m_128405_("wave", wave);
        entry.m_128379_("invalid", invalid);
        final ListTag listMembers = new ListTag();
        for (final UUID member : members) {
            final CompoundTag row = new CompoundTag();
            row.m_128362_("uuid", member);
            // The dead flag separates a kill with no killer from a living member; killer is
            // written only when present.
            row.m_128379_("dead", kills.containsKey(member));
            if (kills.get(member) != null) row.m_128362_("killer", kills.get(member));
            listMembers.add(row);
        }
        entry.m_128365_("members", listMembers);
        final ListTag listEligible = new ListTag();
        for (final UUID player : eligible) {
            final CompoundTag row = new CompoundTag();
            row.m_128362_("uuid", player);
            listEligible.add(row);
        }
        entry.m_128365_("eligible", listEligible);
        return entry;
    }

    public static RaidLedger load(final CompoundTag tag) {
        final RaidLedger raid = new RaidLedger(tag.m_128342_("id"));
        raid.wave = tag.m_128451_("wave");
        raid.invalid = tag.m_128471_("invalid");
        for (final Tag row : tag.m_128437_("members", 10)) {
            final CompoundTag member = (CompoundTag) row;
            final UUID uuid = member.m_128342_("uuid");
            raid.members.add(uuid);
            if (member.m_128471_("dead"))
                raid.kills.put(uuid, member.m_128403_("killer") ? member.m_128342_("killer") : null);
        }
        for (final Tag row : tag.m_128437_("eligible", 10)) {
            raid.eligible.add(((CompoundTag) row).m_128342_("uuid"));
        }
        return raid;
    }
}
