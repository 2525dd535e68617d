/*
 * Registers a permission-gated vco_test command tree, but only when a marker resource is on the
 * classpath. Its night subcommand moves the day time of every server level forward. Its
 * solo_raid_status subcommand walks the raid ledgers held in EndgameData and reports on each
 * ledger the calling player is eligible for: its state, wave, aggressor counts, kill credit and a
 * likely cause of failure.
 */
package co.ralsaren.endgame;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_raids")
public final class TestCommands {
    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Without the marker resource no commands are registered at all, so the test tree exists
        // only where that file is packaged.
        if (TestCommands.class.getResource("/vco-fastspawn.marker") == null) {
            return;
        }
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("vco_test")
                .requires(source -> source.m_6761_(2));
        command.then(Commands.m_82127_("night").executes(context -> {
            for (ServerLevel level : context.getSource().m_81377_().m_129785_()) {
                long time = level.m_46468_();
                // Rounds down to the start of the current day, then adds a full day plus 13000, so
                // time only moves forward; for example 50000 has remainder 2000, giving 48000 +
                // 37000 = 85000, which is tick 13000 of the next day.
                level.m_8615_(time - Math.floorMod(time, 24000L) + 37000L);
            }
            context.getSource().m_288197_(() -> Component.m_237113_("VCO: night started; achievement conditions are unchanged."), true);
            return 1;
        }));
        command.then(Commands.m_82127_("solo_raid_status").executes(context -> soloStatus(context.getSource())));
        event.getDispatcher().register(command);
    }

    /**
     * Returns the number of ledgers the player is eligible for, or 0 with an explanation when
     * there are none; examined counts every ledger so the two zero cases can be told apart.
     */
    private static int soloStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        UUID id = player.m_20148_();
        EndgameData data = EndgameData.get(source.m_81377_());
        int examined = 0;
        int eligible = 0;
        for (Map.Entry<String, RaidLedger> entry : data.raids.entrySet()) {
            RaidLedger ledger = entry.getValue();
            examined++;
            if (!ledger.eligible.contains(id)) {
                continue;
            }
            eligible++;
            int members = ledger.members.size();
            int dead = ledger.kills.size();
            // Clamped so a ledger with more recorded kills than members reports 0 alive instead of
            // a negative count.
            int alive = Math.max(0, members - dead);
            int yourKills = 0;
            int missingCredit = 0;
            Set<UUID> killers = new HashSet<>();
            // Kill values are the credited killers; a null entry is a death with no credited
            // player and is counted, not added to the killer set.
            for (UUID killer : ledger.kills.values()) {
                if (killer == null) {
                    missingCredit++;
                    continue;
                }
                killers.add(killer);
                if (id.equals(killer)) {
                    yourKills++;
                }
            }
            String state = ledger.invalid ? "FAILED" : "VALID";
            // The ledger holds only the invalid flag, so the shown cause is inferred from the
            // counts in this order: uncredited deaths, more than one distinct killer, kills not by
            // this player, a wave outside 1 to 5, then a generic message; an invalid ledger with
            // one null killer and two killers reports the uncredited death.
            String reason = ledger.invalid ? (missingCredit > 0
                    ? "a registered aggressor died without an eligible player killer" : killers.size() > 1
                    ? "registered aggressors were killed by different players" : dead > 0 && yourKills < dead
                    ? "at least one registered kill belongs to another eligible player" : ledger.wave < 1 || ledger.wave > 5
                    ? "wave sequence is invalid" : "raid ledger was invalidated (wave/member/death tracking mismatch)")
                    : "attempt is still valid";
            UUID winner = ledger.winner();
            // Shown as YOU when the ledger's current winner is this player, none when there is no
            // winner, otherwise other.
            boolean winnerNow = id.equals(winner);
            String text = "VCO SOLO | " + state + " | wave " + ledger.wave + "/5 | aggressors " + members
                    + " | dead " + dead + " | alive " + alive + " | killed_by_you " + yourKills
                    + " | killers " + killers.size() + " | winner_now=" + (winnerNow
                    ? "YOU" : winner == null ? "none" : "other") + " | " + reason;
            source.m_288197_(() -> Component.m_237113_(text), false);
        }
        if (eligible == 0) {
            String reason = examined == 0
                    ? "VCO SOLO: no active endgame raid ledger found. Start a new 5-wave raid."
                    : "VCO SOLO: active raid ledger exists, but you are not eligible for it. Finish prerequisite advancements BEFORE starting a new raid.";
            source.m_288197_(() -> Component.m_237113_(reason), false);
            return 0;
        }
        return eligible;
    }
}
