/*
 * Tests the lunar event cycle. It covers the test night command; the nightly roll that starts an
 * event, announces it, saves it and syncs MoonState; LunarCycle's own rules and save loading; the
 * event command's replies and permission check; and the great-hunt effects on tent spawners and
 * moon colour. Each test builds its own server on the temporary dir, and the roll test opens a
 * second server on the same dir to read the saved event. Mixin handlers are called directly
 * through handler.
 */
package co.ralsaren.lunar;

import static co.ralsaren.lunar.LunarCycle.Event.*;
import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.lunar.mixin.MoonRendererMixin;
import co.ralsaren.lunar.mixin.TentSpawnerMixin;
import com.mojang.blaze3d.systems.RenderSystem;
import de.teamlapen.lib.lib.util.SimpleSpawnerLogic;
import de.teamlapen.vampirism.blockentity.TentBlockEntity;
import de.teamlapen.vampirism.core.ModEntities;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class LunarEventsTest {
    @TempDir Path dir;

    /**
     * Every server shares dir, so a second one reopens the state the first one saved.
     */
    private MinecraftServer server() {
        MinecraftServer s = new MinecraftServer(dir);
        s.setOutput(null);
        return s;
    }

    private static boolean got(ServerPlayer p, String key) {
        return p.messages().stream().anyMatch(m -> key.equals(m.text().getKey()));
    }

    /**
     * Newest feedback line of src. The list must not be empty.
     */
    private static String last(CommandSourceStack src) {
        List<String> f = src.getFeedback();
        return f.get(f.size() - 1);
    }

    @Test
    void nightCommandMovesEveryLevelToTheNextNight() {
        MinecraftServer s = server();
        // Each level goes to tick 13000 of the day after its current one. 20000 lies in day 0 and
        // becomes 37000; 50000 lies in day 2 and becomes 85000, even though day 2's own night at
        // 61000 is still ahead.
        s.m_129783_().m_8615_(20000);
        s.nether().m_8615_(50000);
        assertEquals(1, s.runCommand("vco_test night"));
        assertEquals(37000, s.m_129783_().m_46468_());
        assertEquals(85000, s.nether().m_46468_());
    }

    @Test
    void nightlyRollStartsAnnouncesSavesAndSyncsTheMoon() {
        MinecraftServer s = server();
        ServerPlayer p = s.addPlayer("Watcher");
        LunarData data = LunarData.get(s);
        // Skips up to twelve nights, ticking once after each, until the roll picks an event. If
        // none comes, the NONE assertion fails.
        for (int i = 0; i < 12 && data.cycle.active == NONE; i++) {
            s.runCommand("vco_test night");
            s.tick();
        }
        LunarCycle.Event e = data.cycle.active;
        // The day number of the current time, used below to jump to that day's last tick.
        long night = LunarCycle.number(s.m_129783_().m_46468_());
        String key = "lunar.vco." + e.name().toLowerCase() + ".";
        assertNotEquals(NONE, e);
        assertTrue(got(p, key + "start"));
        assertEquals(e, MoonState.event);
        assertEquals(night, MoonState.night);
        s.stop();

        // The second server reads the saved event. After each reset, a join, a dimension change
        // and a respawn push the event or night back into MoonState.
        MinecraftServer s2 = server();
        assertEquals(e, LunarData.get(s2).cycle.active);
        MoonState.reset();
        ServerPlayer q = s2.addPlayer("Late");
        assertEquals(e, MoonState.event);
        MoonState.reset();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(q, Level.f_46428_, Level.f_46429_));
        assertEquals(e, MoonState.event);
        MoonState.reset();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(q, false));
        assertEquals(night, MoonState.night);

        // night * 24000 + 23999 is the event day's last tick. Two ticks move past it into morning,
        // which sends the end message, clears MoonState and sets the saved event to NONE.
        s2.m_129783_().m_8615_(night * 24000 + 23999);
        s2.tick(2);
        assertTrue(got(q, key + "end"));
        assertEquals(NONE, MoonState.event);
        assertEquals(NONE, LunarData.get(s2).cycle.active);

        // With client handlers loaded, logging out sets MoonState back to NONE and night to
        // Long.MIN_VALUE.
        ModLoader.loadMods(Dist.CLIENT);
        MoonState.event = e;
        MoonState.night = night;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(NONE, MoonState.event);
        assertEquals(Long.MIN_VALUE, MoonState.night);
    }

    @Test
    void cycleRulesAndSaveFallbacks() {
        LunarCycle c = new LunarCycle();
        // At 5000 it is day, so no night is recorded. At 13000, night 0 is checked once with a
        // roll of 0.6, which starts nothing, and 13001 does not check again. At 37000 a roll of
        // 0.3 starts BLOOD_HUNT.
        c.advance(5000, 0.0, 0, 0.5);
        assertEquals(Long.MIN_VALUE, c.lastNight);
        c.advance(13000, 0.6, 0, 0.5);
        c.advance(13001, 0.0, 0, 0.5);
        assertEquals(NONE, c.active);
        assertEquals(0, c.lastNight);
        c.advance(37000, 0.3, 1, 0.5);
        assertEquals(BLOOD_HUNT, c.active);
        // force is refused while an event runs, for NONE, at daytime 50000, and when its last
        // argument equals the current night 2. With 1 it starts GREAT_HUNT at 61000.
        assertFalse(c.force(37001, WOLF_MOON, Long.MIN_VALUE));
        c.advance(48000, 0.0, 0, 0.5);
        assertEquals(NONE, c.active);
        assertFalse(c.force(61000, NONE, Long.MIN_VALUE));
        assertFalse(c.force(50000, GREAT_HUNT, Long.MIN_VALUE));
        assertFalse(c.force(61000, GREAT_HUNT, 2));
        assertTrue(c.force(61000, GREAT_HUNT, 1));
        c.advance(61001, 0.0, 2, 0.5);
        assertEquals(GREAT_HUNT, c.active);
        // stop returns true only when it ends an event, and activeNight still holds night 2
        // afterwards.
        assertTrue(c.stop());
        assertFalse(c.stop());
        assertEquals(2, c.activeNight);
        // remaining counts the ticks to morning, 24000 - 21600 = 2400. number(-1) is -1, so times
        // before zero fall in night -1 rather than night 0.
        assertEquals(2400, LunarCycle.remaining(21600));
        assertEquals(-1, LunarCycle.number(-1));

        CompoundTag tag = new CompoundTag();
        // An unknown event name loads as NONE, and the absent night fields load as Long.MIN_VALUE.
        tag.m_128359_("event", "ECLIPSE");
        LunarData d = LunarData.load(tag);
        assertEquals(NONE, d.cycle.active);
        assertEquals(Long.MIN_VALUE, d.cycle.lastNight);
        assertEquals(Long.MIN_VALUE, d.lastStartedNight);
    }

    @Test
    void eventCommandStartsStopsReportsAndRefuses() {
        MinecraftServer s = server();
        CommandSourceStack src = s.createConsoleSource();
        // At 6000 it is daytime, so the start fails with 0, and status shows no event, 0 ticks
        // left and only the 50.00% hunter chance.
        s.m_129783_().m_8615_(6000);
        assertEquals(0, s.runCommand(src, "vco_test event great_hunt"));
        assertTrue(last(src).startsWith("FAILURE: VCO: start requires night"));
        s.runCommand(src, "vco_test event status");
        assertTrue(last(src).startsWith("VCO: daytime, no event."));
        assertTrue(last(src).contains("NONE; until morning: 0 ticks"));
        assertTrue(last(src).contains("H/V/W per check: 50.00% / 0.00% / 0.00%"));

        s.runCommand("vco_test night");
        // The event starts only in the overworld, and a second one is refused while it runs.
        // Morning at 48000 is 11000 ticks after 37000, which is 550.0 s at 20 ticks a second.
        assertEquals(1, s.runCommand(src, "vco_test event blood_hunt"));
        assertEquals(BLOOD_HUNT, LunarEvents.active(s.m_129783_()));
        assertEquals(NONE, LunarEvents.active(s.nether()));
        assertEquals(0, s.runCommand(src, "vco_test event wolf_moon"));
        s.runCommand(src, "vco_test event status");
        assertTrue(last(src).startsWith("VCO: BLOOD_HUNT; until morning: 11000 ticks (550.0 s)"));
        assertTrue(last(src).contains("H/V/W per check: 16.67% / 15.00% / 16.67%; Vampire Forest: 33.33% / 30.00% / 33.33%"));
        assertTrue(last(src).contains("Natural weights x3, groups x2"));

        // After a stop, a new start on the same night is still refused.
        s.runCommand(src, "vco_test event stop");
        assertEquals("VCO: event stopped; normal coefficients restored.", last(src));
        assertEquals(NONE, LunarEvents.active(s.m_129783_()));
        assertEquals(0, s.runCommand(src, "vco_test event great_hunt"));

        s.runCommand("vco_test night");
        // On the next night, random picks some event. A player source made with level 0 cannot
        // stop it.
        assertEquals(1, s.runCommand(src, "vco_test event random"));
        assertNotEquals(NONE, LunarEvents.active(s.m_129783_()));
        ServerPlayer p = s.addPlayer("Guest");
        assertEquals(0, s.runCommand(s.createPlayerSource(p, 0), "vco_test event stop"));
        assertNotEquals(NONE, LunarEvents.active(s.m_129783_()));
    }

    @Test
    void greatHuntRaisesTentSpawnsAndTintsTheMoon() throws Exception {
        MinecraftServer s = server();
        Level level = s.m_129783_();
        BlockPos pos = new BlockPos(4, 64, 4);
        TentBlockEntity tent = new TentBlockEntity(pos, null);
        level.setBlockEntity(tent);
        // An empty anonymous subclass gives an instance whose fields are set by reflection:
        // spawnCount and dailyLimit to 1, spawnedToday to 2.
        TentSpawnerMixin tentMixin = new TentSpawnerMixin() { };
        for (String f : new String[]{"spawnCount", "dailyLimit", "spawnedToday"}) {
            var field = TentSpawnerMixin.class.getDeclaredField(f);
            field.setAccessible(true);
            field.setInt(tentMixin, f.equals("spawnedToday") ? 2 : 1);
        }
        Method count = handler(TentSpawnerMixin.class, "vco$count", SimpleSpawnerLogic.class, Level.class, BlockPos.class);
        Method daily = handler(TentSpawnerMixin.class, "vco$daily", SimpleSpawnerLogic.class, Level.class, BlockPos.class);
        Method flag = handler(TentSpawnerMixin.class, "vco$flag", SimpleSpawnerLogic.class, Level.class, BlockPos.class);
        SimpleSpawnerLogic<?> logic = tent.getSpawnerLogic();
        s.runCommand("vco_test night");
        // On a plain night, count returns 1 and flag returns false. During the great hunt, count
        // and daily become 3 and flag becomes true, but another position or a separate vampire
        // spawner logic still gives 1.
        assertEquals(1, count.invoke(tentMixin, logic, level, pos));
        assertEquals(false, flag.invoke(tentMixin, logic, level, pos));

        s.runCommand("vco_test event great_hunt");
        assertEquals(3, count.invoke(tentMixin, logic, level, pos));
        assertEquals(3, daily.invoke(tentMixin, logic, level, pos));
        assertEquals(true, flag.invoke(tentMixin, logic, level, pos));
        assertEquals(1, count.invoke(tentMixin, logic, level, pos.m_7494_()));
        assertEquals(1, count.invoke(tentMixin, new SimpleSpawnerLogic<>(ModEntities.VAMPIRE.get()), level, pos));

        // The client level is swapped for a test one and restored in finally, along with white
        // shader colour, so later tests see neither change.
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel before = mc.f_91073_;
        ClientLevel client = new ClientLevel(Level.f_46428_, 0);
        mc.f_91073_ = client;
        try {
            MoonRendererMixin moon = new MoonRendererMixin() { };
            Method draw = handler(MoonRendererMixin.class, "vco$beforeMoonDraw", CallbackInfo.class);
            Method drawn = handler(MoonRendererMixin.class, "vco$afterMoonDraw", CallbackInfo.class);
            CallbackInfo ci = new CallbackInfo("renderSky", false);
            // At 37000 the before-draw handler tints to (1, 0.82, 0.45) and keeps alpha 0.5, and
            // the after-draw handler restores white. At 30000 and 61000 no tint is applied.
            RenderSystem.setShaderColor(1, 1, 1, 0.5F);
            client.setDayTime(37000);
            draw.invoke(moon, ci);
            assertArrayEquals(new float[]{1, 0.82F, 0.45F, 0.5F}, RenderSystem.getShaderColor().clone(), 1e-6F);
            drawn.invoke(moon, ci);
            assertArrayEquals(new float[]{1, 1, 1, 0.5F}, RenderSystem.getShaderColor().clone(), 1e-6F);
            for (long t : new long[]{30000, 61000}) {
                client.setDayTime(t);
                draw.invoke(moon, ci);
                assertArrayEquals(new float[]{1, 1, 1, 0.5F}, RenderSystem.getShaderColor().clone(), 1e-6F);
            }
        } finally {
            mc.f_91073_ = before;
            RenderSystem.setShaderColor(1, 1, 1, 1);
        }
    }

    /**
     * Finds a declared method, private or not, with exactly these parameter types, and makes it
     * callable through invoke.
     */
    private static Method handler(Class<?> owner, String name, Class<?>... args) throws Exception {
        Method m = owner.getDeclaredMethod(name, args);
        m.setAccessible(true);
        return m;
    }
}
