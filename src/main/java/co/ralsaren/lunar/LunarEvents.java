/*
 * Drives lunar events on the server. tick advances the shared LunarCycle once per server tick,
 * announces start and end, records started nights, and saves and syncs only when something
 * changed. start and stop are the command entry points: they force or end an event, then save,
 * announce and sync the same way. Clients receive a LunarNetwork.State built by payload, sent to
 * everyone on a change or to one player on login, dimension change or respawn.
 */
package co.ralsaren.lunar;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class LunarEvents {
    public static boolean fast() {
        // True only when the resource /vco-fastspawn.marker is on the classpath. It enables the
        // test commands and raises the roll rate passed to advance from 0.02 to 0.50.
        return LunarEvents.class.getResource("/vco-fastspawn.marker") != null;
    }

    public static LunarCycle.Event active(ServerLevel serverLevel) {
        // Any level other than the Level.f_46428_ dimension reports NONE. Otherwise the stored
        // event counts only at night and only when activeNight equals the current night number, so
        // an event left from an earlier night reads as NONE.
        if (!serverLevel.m_46472_().equals(Level.f_46428_)) return LunarCycle.Event.NONE;
        LunarCycle lunarCycle = LunarData.get(serverLevel.m_7654_()).cycle;
        return LunarCycle.night(serverLevel.m_46468_())
                && lunarCycle.activeNight == LunarCycle.number(serverLevel.m_46468_())
                ? lunarCycle.active
                : LunarCycle.Event.NONE;
    }

    private static String key(LunarCycle.Event event) {
        return event.name().toLowerCase(Locale.ROOT);
    }

    private static void message(MinecraftServer minecraftServer,
                                LunarCycle.Event event,
                                String suffix) {
        if (event != LunarCycle.Event.NONE) {
            // Broadcasts a translation key; for example, WOLF_MOON with suffix start gives
            // lunar.vco.wolf_moon.start, while NONE sends nothing.
            minecraftServer.m_6846_().m_240416_(Component.m_237115_(
                    "lunar.vco." + key(event) + "." + suffix), false);
        }
    }

    private static LunarNetwork.State payload(MinecraftServer minecraftServer) {
        LunarData lunarData = LunarData.get(minecraftServer);
        return new LunarNetwork.State(active(minecraftServer.m_129783_()),
                lunarData.cycle.activeNight);
    }

    public static void sync(MinecraftServer minecraftServer) {
        LunarNetwork.sendAll(payload(minecraftServer));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent serverTickEvent) {
        // Only the START phase runs, so the cycle advances once per server tick.
        if (serverTickEvent.phase != TickEvent.Phase.START) return;
        MinecraftServer minecraftServer = serverTickEvent.getServer();
        LunarData lunarData = LunarData.get(minecraftServer);
        LunarCycle lunarCycle = lunarData.cycle;
        LunarCycle.Event previousEvent = lunarCycle.active;
        long previousActiveNight = lunarCycle.activeNight;
        long previousLastNight = lunarCycle.lastNight;
        long time = minecraftServer.m_129783_().m_46468_();
        // A night counts as new only when its number is above lastNight. Only then are random
        // values drawn; otherwise advance receives 1.0 and 0.
        boolean newNight = LunarCycle.night(time)
                && LunarCycle.number(time) > lunarCycle.lastNight;
        double rate = fast() ? 0.50 : 0.02;
        lunarCycle.advance(time,
                newNight ? minecraftServer.m_129783_().f_46441_.m_188500_() : 1.0,
                newNight ? minecraftServer.m_129783_().f_46441_.m_188503_(3) : 0,
                rate);
        // Compared against the snapshot taken before advance. On a change, the old event's end
        // message goes out before the new event's start message.
        boolean changed = previousEvent != lunarCycle.active || previousActiveNight != lunarCycle.activeNight;
        if (changed) {
            message(minecraftServer, previousEvent, "end");
            message(minecraftServer, lunarCycle.active, "start");
            if (lunarCycle.active != LunarCycle.Event.NONE) {
                // Math.max keeps lastStartedNight from moving backwards.
                lunarData.lastStartedNight = Math.max(lunarData.lastStartedNight,
                        lunarCycle.activeNight);
            }
            sync(minecraftServer);
        }
        // A moved lastNight alone still needs saving, even without an event change, but it
        // triggers no sync.
        if (changed || previousLastNight != lunarCycle.lastNight) {
            lunarData.m_77762_();
        }
    }

    public static boolean start(MinecraftServer minecraftServer, LunarCycle.Event event) {
        LunarData lunarData = LunarData.get(minecraftServer);
        // When force refuses, nothing is saved, announced or synced.
        if (!lunarData.cycle.force(minecraftServer.m_129783_().m_46468_(),
                event,
                lunarData.lastStartedNight)) {
            return false;
        }
        lunarData.lastStartedNight = lunarData.cycle.activeNight;
        lunarData.m_77762_();
        message(minecraftServer, event, "start");
        sync(minecraftServer);
        return true;
    }

    public static boolean stop(MinecraftServer minecraftServer) {
        LunarData lunarData = LunarData.get(minecraftServer);
        // Read before stop so that the end message names the event that was running.
        LunarCycle.Event event = lunarData.cycle.active;
        boolean stopped = lunarData.cycle.stop();
        long time = minecraftServer.m_129783_().m_46468_();
        // At night, lastNight is raised to the current night number. Since tick treats a night as
        // new only when its number exceeds lastNight, no fresh roll follows that night.
        if (LunarCycle.night(time)) {
            lunarData.cycle.lastNight = Math.max(lunarData.cycle.lastNight,
                    LunarCycle.number(time));
        }
        lunarData.m_77762_();
        if (stopped) message(minecraftServer, event, "end");
        sync(minecraftServer);
        return stopped;
    }

    private static void syncPlayer(PlayerEvent playerEvent) {
        Player player = playerEvent.getEntity();
        if (player instanceof ServerPlayer serverPlayer) {
            LunarNetwork.sendPlayer(serverPlayer, payload(serverPlayer.m_20194_()));
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent playerLoggedInEvent) {
        syncPlayer(playerLoggedInEvent);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent playerChangedDimensionEvent) {
        syncPlayer(playerChangedDimensionEvent);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent playerRespawnEvent) {
        syncPlayer(playerRespawnEvent);
    }
}
