/*
 * Adds the operator test command vco_test event, and only when LunarEvents.fast finds its marker
 * resource. Each non-NONE LunarCycle.Event gets a subcommand that calls start, and random picks an
 * event from the main level's random source. stop ends the current event through LunarEvents.stop,
 * and status reports the active event, the ticks until morning and the per-check patrol chances
 * from LunarPatrols.chances. Every action goes through LunarEvents, so it saves and syncs the same
 * way natural events do.
 */
package co.ralsaren.lunar;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class LunarCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent registerCommandsEvent) {
        // Without the marker, the command tree is never registered at all.
        if (!LunarEvents.fast()) return;
        LiteralArgumentBuilder<CommandSourceStack> eventCommand = Commands.m_82127_("event")
                .requires(commandSourceStack -> commandSourceStack.m_6761_(2));
        for (LunarCycle.Event event : LunarCycle.Event.values()) {
            // Subcommand names are lowercased enum names; for example, WOLF_MOON becomes
            // wolf_moon.
            if (event != LunarCycle.Event.NONE) {
                eventCommand.then(Commands.m_82127_(event.name().toLowerCase(Locale.ROOT))
                        .executes(commandContext -> start(
                                commandContext.getSource(),
                                event)));
            }
        }
        eventCommand.then(Commands.m_82127_("random")
                .executes(commandContext -> start(
                        commandContext.getSource(),
                        LunarCycle.Event.values()[1
                                + commandContext.getSource()
                                        .m_81377_()
                                        .m_129783_()
                                        .f_46441_
                                        .m_188503_(3)])));
        eventCommand.then(Commands.m_82127_("stop").executes(commandContext -> {
            // The stop result is ignored: this reply is sent and 1 is returned even when no event
            // was active.
            LunarEvents.stop(commandContext.getSource().m_81377_());
            commandContext.getSource()
                    .m_288197_(() -> Component.m_237113_(
                            "VCO: event stopped; normal coefficients restored."),
                            false);
            return 1;
        }));
        eventCommand.then(Commands.m_82127_("status").executes(commandContext -> {
            ServerLevel serverLevel = commandContext.getSource()
                    .m_81377_()
                    .m_129783_();
            LunarCycle.Event current = LunarEvents.active(serverLevel);
            long remaining = LunarCycle.remaining(serverLevel.m_46468_());
            // The three flag sets give the general, Vampire Forest and Werewolf Forest arrays,
            // each read as H, V and W fractions per check.
            double[] general = LunarPatrols.chances(current, true, false, false);
            double[] vampireForest = LunarPatrols.chances(current, true, true, false);
            double[] werewolfForest = LunarPatrols.chances(current, true, false, true);
            // By day, the computed chances are replaced by 0.5, 0 and 0, which prints as 50.00% /
            // 0.00% / 0.00%, and the message gets a daytime prefix below.
            if (!LunarCycle.night(serverLevel.m_46468_())) {
                general = new double[]{0.5, 0.0, 0.0};
                vampireForest = general.clone();
                werewolfForest = general.clone();
            }
            // remaining is printed raw and also divided by 20.0, so 2400 ticks shows as 120.0 s.
            // The weight and group multipliers are 1 with no event, and 3 and 2 during any event.
            String message = String.format(Locale.ROOT,
                    "VCO: %s; until morning: %d ticks (%.1f s). Main patrol check: 200 ticks.\nH/V/W per check: %.2f%% / %.2f%% / %.2f%%; Vampire Forest: %.2f%% / %.2f%% / %.2f%%; Werewolf Forest: %.2f%% / %.2f%% / %.2f%%.\nSecondary werewolf check: %s. Natural weights x%d, groups x%d; tent basic hunters: %s.",
                    current, remaining, remaining / 20.0,
                    general[0] * 100.0, general[1] * 100.0, general[2] * 100.0,
                    vampireForest[0] * 100.0, vampireForest[1] * 100.0,
                    vampireForest[2] * 100.0,
                    werewolfForest[0] * 100.0, werewolfForest[1] * 100.0,
                    werewolfForest[2] * 100.0,
                    current == LunarCycle.Event.WOLF_MOON
                            ? "disabled during Wolf Moon (no duplicate wolf roll)"
                            : "50% outside / 100% inside Werewolf Forest; daytime outside forest disabled",
                    current == LunarCycle.Event.NONE ? 1 : 3,
                    current == LunarCycle.Event.NONE ? 1 : 2,
                    current == LunarCycle.Event.GREAT_HUNT
                            ? "3 per batch, nearby limit 3"
                            : "standard");
            if (!LunarCycle.night(serverLevel.m_46468_())) {
                message = "VCO: daytime, no event. Standard daytime patrol coefficients apply. " + message;
            }
            // Copied into an effectively final local because the lambda cannot capture the
            // reassigned message.
            String text = message;
            commandContext.getSource()
                    .m_288197_(() -> Component.m_237113_(text), false);
            return 1;
        }));
        registerCommandsEvent.getDispatcher().register(Commands.m_82127_("vco_test")
                .requires(commandSourceStack -> commandSourceStack.m_6761_(2)).then(eventCommand));
    }

    private static int start(CommandSourceStack commandSourceStack, LunarCycle.Event event) {
        // Sends the error text and returns 0 when LunarEvents.start rejects the request; returns 1
        // otherwise.
        if (!LunarEvents.start(commandSourceStack.m_81377_(), event)) {
            commandSourceStack.m_81352_(Component.m_237113_(
                    "VCO: start requires night, no active event, and no earlier event this night. Use /vco_test night; after an event use the next night."));
            return 0;
        }
        return 1;
    }
}
