/*
 * Drives a server level through infection, provocation, totem capture and rendering to check
 * lycanthropy behaviour end to end. Each test builds a fresh level in a temporary directory and
 * spawns entities along the x axis with add. It advances time with tick or jumps it with
 * setGameTime, then reads results back through entity tags and the all and ordinary queries around
 * a given x. The tests that jump the clock check that stored deadlines move forward by the skipped
 * amount instead of firing early. capture replays the totem's capture steps in the order its mixin
 * uses.
 */
package co.ralsaren.lycan;

import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.warfare.WarfareFactions;
import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.converted.ConvertedVillagerEntity;
import de.teamlapen.werewolves.api.WReference;
import de.teamlapen.werewolves.core.ModEffects;
import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LycanthropyTest {
    /**
     * JUnit supplies a new directory per test, and level() roots each server there, so no test
     * sees another's world.
     */
    @TempDir Path dir;

    /**
     * Builds a new server on the temporary directory with output set to null and returns the level
     * from m_129783_; tests get the server back from that level through m_7654_.
     */
    private ServerLevel level() {
        MinecraftServer s = new MinecraftServer(dir);
        s.setOutput(null);
        return s.m_129783_();
    }

    /**
     * Places the entity at x, ground height, z 3.5, and fails the test at once if m_7967_ returns
     * false, so later lookups never run against an entity that was not added.
     */
    private static <T extends Entity> T add(ServerLevel l, EntityType<T> type, double x) {
        T e = type.m_20615_(l);
        e.m_6034_(x, l.getGroundY(), 3.5);
        assertTrue(l.m_7967_(e));
        return e;
    }

    /**
     * The box spans 40 blocks either side of x, y 0 to 200 and z -40 to 40; the captures put
     * totems 200 apart, so the boxes around 0, 200 and 400 (for example -40..40 and 160..240)
     * never overlap.
     */
    private static <T extends Entity> List<T> all(ServerLevel l, Class<T> type, double x) {
        return l.m_45976_(type, new AABB(x - 40, 0, -40, x + 40, 200, 40));
    }

    /**
     * Keeps only the villagers near x that Lycanthropy.ordinary accepts.
     */
    private static List<Villager> ordinary(ServerLevel l, double x) {
        return all(l, Villager.class, x).stream().filter(Lycanthropy::ordinary).toList();
    }

    /**
     * Ticks at most 2000 times, stopping as soon as done holds, then asserts done, so a condition
     * that is never met fails instead of looping; the longest wait here, about 1250 ticks, fits
     * inside the cap.
     */
    private static void tickUntil(MinecraftServer s, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) s.tick();
        assertTrue(done.getAsBoolean());
    }

    @Test
    void infectionTurnsAVillagerLycanAndBackWithTimersShiftedWhileUnloaded() {
        ServerLevel l = level();
        MinecraftServer s = l.m_7654_();
        Villager v = add(l, EntityType.f_20492_, 3.5);
        // A 100-tick LUPUS_SANGUINEM effect starts the infection, and one tick later the tag holds
        // a deadline 600 ticks past the current game time.
        v.m_7292_(new MobEffectInstance(ModEffects.LUPUS_SANGUINEM.get(), 100));
        s.tick();
        assertEquals(l.m_46467_() + 600, WarfareFactions.tag(v).m_128454_(Lycanthropy.INFECTION));
        // The deadline must move by the jump: if the first tick ended at time T the deadline was
        // T+600, and after a 100-tick jump plus one tick the time is T+101 and the deadline T+700,
        // which is the current time plus 599.
        l.setGameTime(l.m_46467_() + 100);
        s.tick();
        long until = WarfareFactions.tag(v).m_128454_(Lycanthropy.INFECTION);
        assertEquals(l.m_46467_() + 600 - 1, until);
        // The conversion must happen exactly at the stored deadline and must remove the original
        // villager.
        tickUntil(s, () -> !all(l, LycanthropeVillager.class, 3.5).isEmpty());
        assertEquals(until, l.m_46467_());
        assertTrue(v.m_213877_());
        LycanthropeVillager lycan = all(l, LycanthropeVillager.class, 3.5).get(0);
        // The lycan's return time is 1200 ticks after the conversion, and the infection key is not
        // carried over to it.
        assertEquals(until + 1200, lycan.returnAt());
        assertFalse(WarfareFactions.tag(lycan).m_128441_(Lycanthropy.INFECTION));
        s.tick();
        // A 50-tick jump moves returnAt by 50 too; the reversion then happens at that shifted time
        // and leaves one ordinary villager without the infection key.
        l.setGameTime(l.m_46467_() + 50);
        s.tick();
        assertEquals(until + 1250, lycan.returnAt());
        tickUntil(s, lycan::m_213877_);
        assertEquals(until + 1250, l.m_46467_());
        assertEquals(1, ordinary(l, 3.5).size());
        assertFalse(WarfareFactions.tag(ordinary(l, 3.5).get(0)).m_128441_(Lycanthropy.INFECTION));
    }

    @Test
    void provokedLycanBecomesABlackWolfThatReturnsAfter1200Ticks() {
        ServerLevel l = level();
        MinecraftServer s = l.m_7654_();
        ServerPlayer p = s.addPlayer("Hunter");
        LycanthropeVillager lycan = add(l, LycanRegistry.TYPE, 3.5);
        // A custom flag is set on the lycan so the test can check that it survives the trip to
        // wolf and back.
        WarfareFactions.tag(lycan).m_128379_("t3_kept", true);
        // Player damage must be accepted, remove the lycan and leave a Survivalist werewolf whose
        // m_5448_ is that same player.
        assertTrue(lycan.m_6469_(new DamageSource("player", p), 2f));
        assertTrue(lycan.m_213877_());
        BasicWerewolfEntity.Survivalist wolf = all(l, BasicWerewolfEntity.Survivalist.class, 3.5).get(0);
        assertSame(p, wolf.m_5448_());
        // back is the return time with no jump; the 30-tick jump below must postpone the return to
        // exactly back + 30.
        long back = l.m_46467_() + 1200;
        s.tick();
        l.setGameTime(l.m_46467_() + 30);
        tickUntil(s, wolf::m_213877_);
        assertEquals(back + 30, l.m_46467_());
        assertTrue(WarfareFactions.tag(ordinary(l, 3.5).get(0)).m_128471_("t3_kept"));
    }

    @Test
    void captureRestoresConvertsAndInfectsByFaction() throws Exception {
        ServerLevel l = level();
        // Three totems 200 blocks apart keep each faction's capture and the entity lookups around
        // it separate.
        TotemBlockEntity vampire = totem(l, 0), hunter = totem(l, 200), werewolf = totem(l, 400);
        add(l, LycanRegistry.TYPE, 3.5);
        add(l, EntityType.f_20492_, 5.5);
        // After the vampire capture, no lycan is left, one ordinary villager and one converted
        // villager remain, and the converted one carries no vco_capture_restored_lycan key.
        capture(vampire, VReference.VAMPIRE_FACTION);
        assertTrue(all(l, LycanthropeVillager.class, 0).isEmpty());
        assertEquals(1, ordinary(l, 0).size());
        ConvertedVillagerEntity converted = all(l, ConvertedVillagerEntity.class, 0).get(0);
        assertFalse(WarfareFactions.tag(converted).m_128441_("vco_capture_restored_lycan"));

        add(l, LycanRegistry.TYPE, 203.5);
        add(l, ModEntities.VILLAGER_CONVERTED.get(), 205.5);
        // The hunter capture leaves neither lycans nor converted villagers, only two ordinary
        // villagers, none marked as restored lycans.
        capture(hunter, VReference.HUNTER_FACTION);
        assertTrue(all(l, LycanthropeVillager.class, 200).isEmpty());
        assertTrue(all(l, ConvertedVillagerEntity.class, 200).isEmpty());
        assertEquals(2, ordinary(l, 200).size());
        ordinary(l, 200).forEach(v -> assertFalse(WarfareFactions.tag(v).m_128441_("vco_capture_restored_lycan")));

        add(l, LycanRegistry.TYPE, 403.5);
        add(l, EntityType.f_20492_, 405.5);
        // The werewolf capture keeps the lycan, and three ordinary villagers end up near x 400,
        // each with the infection key, although only one was added here.
        capture(werewolf, WReference.WEREWOLF_FACTION);
        assertEquals(1, all(l, LycanthropeVillager.class, 400).size());
        assertEquals(3, ordinary(l, 400).size());
        ordinary(l, 400).forEach(v -> assertTrue(WarfareFactions.tag(v).m_128441_(Lycanthropy.INFECTION)));
    }

    private static TotemBlockEntity totem(ServerLevel l, int x) {
        // The totem sits at x on the ground row with a null second constructor argument and is
        // then registered with the level.
        TotemBlockEntity t = new TotemBlockEntity(new BlockPos(x, l.getGroundY(), 0), null);
        l.setBlockEntity(t);
        return t;
    }

    // The order of TotemBlockEntityMixin: beforeCapture at completeCapture's head, afterCapture and captured at its tail.
    private static void capture(TotemBlockEntity t, IFaction<?> faction) throws Exception {
        // Starts the capture with a null second argument and -1 values before running the hooks in
        // mixin order.
        t.initiateCapture(faction, null, -1, -1f);
        LycanTakeoverFix.beforeCapture(t);
        // setAccessible lets reflection call completeCapture from the test, with both boolean
        // flags true, between the before and after hooks.
        Method complete = TotemBlockEntity.class.getDeclaredMethod("completeCapture", boolean.class, boolean.class);
        complete.setAccessible(true);
        complete.invoke(t, true, true);
        LycanTakeoverFix.afterCapture(t);
        // captured runs only when the werewolf faction ends up in control, which is why only the
        // third capture in the capture test infects villagers.
        if (t.getControllingFaction() == WReference.WEREWOLF_FACTION) Lycanthropy.captured(t);
    }

    @Test
    void lycanVillagerRendersItsEyes() {
        ServerLevel l = level();
        // Client mods are loaded so that the renderer map holds an entry for the lycan type, which
        // must be a VillagerRenderer.
        ModLoader.loadMods(Dist.CLIENT);
        @SuppressWarnings("unchecked")
        var renderer = (LivingEntityRenderer<Villager, ?>) ModLoader.getEntityRenderers().get(LycanRegistry.TYPE);
        assertInstanceOf(VillagerRenderer.class, renderer);
        LycanthropeVillager lycan = LycanRegistry.TYPE.m_20615_(l);
        // Both render calls write into this one buffer through the lambda, so vertex counts are
        // cumulative: 16 after the first call, 8 of them coloured 0xFFFFD52B; after m_6842_(true)
        // the count stays 16, so the second call adds no vertices.
        BufferBuilder eyes = new BufferBuilder(64);
        renderer.m_7392_(lycan, 0, 0, new PoseStack(), type -> eyes, 0xF000F0);
        assertEquals(16, eyes.vertices().size());
        assertEquals(8, eyes.vertices().stream().filter(v -> v.color() == 0xFFFFD52B).count());
        lycan.m_6842_(true);
        renderer.m_7392_(lycan, 0, 0, new PoseStack(), type -> eyes, 0xF000F0);
        assertEquals(16, eyes.vertices().size());
    }
}
