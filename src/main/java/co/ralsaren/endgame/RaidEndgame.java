/*
 * Tracks each bad-omen totem capture in a RaidLedger to decide whether a single player cleared all
 * of it. begin opens a ledger holding the players ready at that moment, scan and wave add the
 * capturing faction's fighters as members, and death records who killed each member. prune drops
 * ledgers whose totem is gone or idle, and end removes the ledger, queues one_man_army for a
 * winner and passes the result on to the rewards. Every step looks the ledger up by the
 * dimension-and-position key, so each totem has at most one ledger.
 */
package co.ralsaren.endgame;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public final class RaidEndgame {

    /**
     * For example, a totem in dimension d at packed position 123 gives d|123; death and prune
     * parse the number after the bar back into a position.
     */
    private static String key(final TotemBlockEntity totem) {
        return totem.m_58904_().m_46472_().m_135782_() + "|" + totem.m_58899_().m_121878_();
    }

    public static void begin(final TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        if (totem.getCapturingFaction() == null || !totem.isRaidTriggeredByBadOmen()) return;

        final EndgameData data = EndgameData.get(level.m_7654_());
        // An existing ledger is kept, so calling begin again for a running raid neither resets
        // kills nor widens the eligible players.
        if (!data.raids.containsKey(key(totem))) {
            final RaidLedger ledger = new RaidLedger(UUID.randomUUID());
            // Eligibility is fixed here: a player who becomes ready later cannot win this raid.
            for (final ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
                if (EndgameGate.ready(p)) ledger.eligible.add(p.m_20148_());
            }
            data.raids.put(key(totem), ledger);
            data.m_77762_();
        }
        scan(totem);
    }

    public static void scan(final TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level) || totem.getCapturingFaction() == null) return;
        final EndgameData data = EndgameData.get(level.m_7654_());
        final RaidLedger ledger = data.raids.get(key(totem));
        if (ledger == null) return;

        // Members are living, non-player capture entities inside the village area whose faction
        // equals the capturer's.
        for (final LivingEntity entity : level.m_45976_(LivingEntity.class, totem.getVillageArea())) {
            if (!(entity instanceof IVillageCaptureEntity) || entity instanceof Player) continue;
            if (!Objects.equals(VampirismAPI.factionRegistry().getFaction(entity), totem.getCapturingFaction())) continue;
            register(data, ledger, entity);
        }
    }

    private static void register(final EndgameData data, final RaidLedger ledger, final Entity entity) {
        // Flags the data only for a new member, so repeated scans of the same fighters write
        // nothing.
        if (ledger.members.add(entity.m_20148_())) {
            data.m_77762_();
        }
    }

    public static void wave(final Object level, final Set<UUID> before, final String key, final int wave) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // This key carries the position as a number after its last colon, a different format from
        // the ledger key; a non-numeric tail throws NumberFormatException.
        final long pos = Long.parseLong(key.substring(key.lastIndexOf(':') + 1));
        final BlockEntity entity = serverLevel.m_7702_(BlockPos.m_122022_(pos));
        if (!(entity instanceof TotemBlockEntity totem)) return;

        final EndgameData data = EndgameData.get(serverLevel.m_7654_());
        final RaidLedger ledger = data.raids.get(key(totem));
        if (ledger == null) return;

        int spawned = 0;
        // Wave spawns are searched in the village area widened by 64 blocks along x and z and by
        // 48 along y.
        final AABB area = totem.getVillageArea().m_82377_(64.0, 48.0, 64.0);
        for (final Entity e : serverLevel.m_8583_()) {
            // Counts only entities absent from the before snapshot that are alive, in range and of
            // the capturing faction; a wave with none counted marks the ledger invalid.
            if (before.contains(e.m_20148_()) || !(e instanceof LivingEntity) || !(e instanceof IVillageCaptureEntity)) continue;
            if (!e.m_6084_() || !area.m_82381_(e.m_20191_())) continue;
            if (!Objects.equals(VampirismAPI.factionRegistry().getFaction(e), totem.getCapturingFaction())) continue;
            register(data, ledger, e);
            spawned++;
        }
        ledger.wave(wave, spawned);
        // Then rescans the village, so fighters present before the wave become members too.
        scan(totem);
        data.m_77762_();
    }

    public static void death(final LivingEntity victim, final UUID killer) {
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        final EndgameData data = EndgameData.get(level.m_7654_());
        // Ledger keys of this dimension start with its id and a bar; keys of other dimensions are
        // skipped.
        final String prefix = level.m_46472_().m_135782_() + "|";

        // Walks a copy of the entries; a victim that belongs to two ledgers is recorded in both.
        for (final Map.Entry<String, RaidLedger> entry : new ArrayList<>(data.raids.entrySet())) {
            if (!entry.getKey().startsWith(prefix)) continue;
            // Rescan a totem in a loaded chunk so newly spawned followers are members before the kill is judged.
            final BlockPos totemPos = BlockPos.m_122022_(Long.parseLong(entry.getKey().substring(prefix.length())));
            // Shifting x and z right by 4 gives chunk coordinates, e.g. x 37 is chunk 2; totems in
            // unloaded chunks are not rescanned.
            if (level.m_7726_().m_5563_(totemPos.m_123341_() >> 4, totemPos.m_123343_() >> 4)
                    && level.m_7702_(totemPos) instanceof final TotemBlockEntity totem) {
                scan(totem);
            }

            final RaidLedger ledger = entry.getValue();
            // Non-members are skipped here, so the deaths of unrelated mobs leave every ledger
            // untouched.
            if (!ledger.members.contains(victim.m_20148_())) continue;
            ledger.death(victim.m_20148_(), killer);
            data.m_77762_();
        }
    }

    public static void prune(final MinecraftServer server) {
        final EndgameData data = EndgameData.get(server);
        for (final ServerLevel level : server.m_129785_()) {
            final String prefix = level.m_46472_().m_135782_() + "|";
            for (final String key : new ArrayList<>(data.raids.keySet())) {
                if (!key.startsWith(prefix)) continue;
                final BlockPos pos = BlockPos.m_122022_(Long.parseLong(key.substring(prefix.length())));
                // Ledgers in unloaded chunks are kept; a loaded one is dropped once its totem is gone or idle.
                if (!level.m_7726_().m_5563_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) continue;
                if (!(level.m_7702_(pos) instanceof TotemBlockEntity t) || t.getCapturingFaction() == null) {
                    data.raids.remove(key);
                    data.m_77762_();
                }
            }
        }
    }

    public static void end(final TotemBlockEntity totem, final boolean captured) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        // Process queued deaths and rescan before the result is read.
        EndgameEvents.flushDeaths();
        scan(totem);
        final EndgameData data = EndgameData.get(level.m_7654_());
        // Removing the ledger first means that a second end call for the same totem finds none and
        // does nothing.
        final RaidLedger ledger = data.raids.remove(key(totem));
        if (ledger == null) return;

        // A failed capture never yields a winner, but the ledger is still passed to the rewards.
        final UUID winner = captured ? ledger.winner() : null;
        // The win is only queued; the tick grants it once the winner is online and ready.
        if (winner != null) data.queue(winner, "one_man_army");
        data.m_77762_();

        EndgameRaidRewards.record(totem, ledger, captured);
    }
}
