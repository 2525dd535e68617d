package co.ralsaren.endgame;

import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class EndgameRaidRewards {

    /**
     * Called by RaidEndgame.end after the ledger is closed. A solo winner (the same
     * captured ? ledger.winner() : null that end reads) is credited with the faction of the
     * raiders, read from the totem's capturing faction. Once a player holds wins against all three
     * factions, three_banners is queued once through EndgameData.queue.
     */
    public static void record(final TotemBlockEntity totem, final RaidLedger ledger, final boolean captured) {
        if (ledger == null || !(totem.m_58904_() instanceof ServerLevel level)) return;
        final UUID winner = captured ? ledger.winner() : null;
        if (winner == null) return;
        // A raid of any other faction, or one whose capturing faction is already cleared, is not
        // counted.
        final int faction = WarfareFactions.faction(totem.getCapturingFaction());
        if (faction < 0) return;

        final Wins wins = Wins.get(level.m_7654_());
        final Set<String> won = wins.won.computeIfAbsent(winner, k -> new HashSet<>());
        if (!won.add(WarfareFactions.NAMES[faction])) return;
        wins.m_77762_();
        // Queued only on the win that completes the set, so later wins do not queue it again.
        if (won.size() == WarfareFactions.NAMES.length) {
            EndgameData.get(level.m_7654_()).queue(winner, "three_banners");
        }
    }

    /**
     * Per player UUID, the faction names (WarfareFactions.NAMES) of raiders they have beaten solo.
     */
    public static final class Wins extends SavedData {
        public final Map<UUID, Set<String>> won = new HashMap<>();

        public static Wins get(final MinecraftServer server) {
            return server.m_129783_().m_8895_()
                    .m_164861_(Wins::load, Wins::new, "vco_endgame_raid_wins");
        }

        @Override
        public CompoundTag m_7176_(final CompoundTag tag) {
            final ListTag players = new ListTag();
            won.forEach((player, factions) -> {
                final CompoundTag entry = new CompoundTag();
                entry.m_128362_("player", player);
                // One flag per faction name beaten, under that name.
                for (final String name : factions) entry.m_128379_(name, true);
                players.add(entry);
            });
            tag.m_128365_("players", players);
            return tag;
        }

        public static Wins load(final CompoundTag tag) {
            final Wins wins = new Wins();
            for (final Tag entry : tag.m_128437_("players", 10)) {
                final CompoundTag e = (CompoundTag) entry;
                final Set<String> factions = wins.won.computeIfAbsent(e.m_128342_("player"), k -> new HashSet<>());
                for (final String name : WarfareFactions.NAMES) {
                    if (e.m_128471_(name)) factions.add(name);
                }
            }
            return wins;
        }
    }
}
