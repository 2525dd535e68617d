/*
 * Tests the warfare feature against a new server built in a JUnit temporary folder for each test,
 * with output silenced and one player added. Mobs enter the level through spawn, which can first
 * write a true boolean flag into the mob's WarfareFactions tag, and leave through kill, which
 * credits the death to that player. Tests move time forward with tick and read the player's
 * advancement progress through granted. One test stops the server and opens a new one on the same
 * folder to check that patrol data is read back after a restart.
 */
package co.ralsaren.warfare;

import static org.junit.jupiter.api.Assertions.*;

import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.vampirism.util.SupporterManager;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WarfareTest {
    /**
     * JUnit gives each test a new empty folder, which is how the restart test finds the data the
     * stopped server saved.
     */
    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer p;

    @BeforeEach
    void setUp() {
        server = new MinecraftServer(dir);
        server.setOutput(null);
        level = server.m_129783_();
        p = server.addPlayer("Hunter");
    }

    <T extends Mob> T spawn(EntityType<T> type, double x, double z, String tag) {
        T mob = type.m_20615_(level);
        mob.m_6034_(x, 64, z);
        // A null tag leaves the mob unmanaged; any other string becomes a true flag, which the
        // tests use to set roles such as vco_hunter_patrol_leader or vco_hunter_patrol_escort.
        if (tag != null) WarfareFactions.tag(mob).m_128379_(tag, true);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * The damage source names the player, so these deaths count toward the player's advancements
     * in the banner and commander test.
     */
    void kill(Mob mob) { mob.m_6469_(new DamageSource("player", p), 10000f); }

    boolean granted(String id, String criterion) {
        // Looks up the advancement vco_hunter_raids:<id> on the server and asks the player's
        // progress for it whether the named criterion is granted.
        return p.m_8960_().m_135996_(server.m_129889_().m_136041_(new ResourceLocation("vco_hunter_raids", id))).isGranted(criterion);
    }

    @Test
    void managedMobsOfOneFactionSpareEachOther() {
        Mob escort = spawn(ModEntities.HUNTER.get(), 10, 10, "vco_hunter_patrol_escort");
        Mob plain = spawn(ModEntities.HUNTER.get(), 12, 10, null);
        Mob other = spawn(ModEntities.HUNTER.get(), 14, 10, null);
        Mob vampire = spawn(ModEntities.VAMPIRE.get(), 16, 10, null);
        // An unmanaged hunter aimed at a tagged escort of its own faction ends with no target, yet
        // the escort can still take a vampire as target.
        plain.m_6710_(escort);
        assertNull(plain.m_5448_());
        escort.m_6710_(vampire);
        assertSame(vampire, escort.m_5448_());
        other.m_6710_(plain);
        assertSame(plain, other.m_5448_(), "two unmanaged mobs keep normal behaviour");
        // Damage in both directions between the unmanaged hunter and the escort is cancelled, so
        // the hunter keeps its health and the escort stays at its maximum.
        float health = plain.m_21223_();
        plain.m_6469_(new DamageSource("mob", escort), 5f);
        escort.m_6469_(new DamageSource("mob", plain), 5f);
        assertEquals(health, plain.m_21223_());
        assertEquals(escort.m_21233_(), escort.m_21223_());
    }

    @Test
    void warfarePatrolRegistersIsSavedFollowsEngagesAndPassesLeadership() {
        Mob leader = spawn(ModEntities.ADVANCED_HUNTER.get(), 10, 10, "vco_hunter_patrol_leader");
        Mob near = spawn(ModEntities.HUNTER.get(), 11, 10, "vco_hunter_patrol_escort");
        Mob far = spawn(ModEntities.HUNTER.get(), 22, 10, "vco_hunter_patrol_escort");
        // near carries the banner; the aura checks below depend on which member holds it.
        WarfareUnits.banner(near);
        // After 20 ticks the patrol is stored under the leader's UUID, with all three members in
        // remaining.
        server.tick(20);
        WarfareData.Patrol patrol = WarfareData.get(server).patrols.get(leader.m_20148_());
        assertEquals(3, patrol.remaining.size());
        assertSame(leader, far.m_21573_().targetEntity(), "a distant member follows its leader");
        // The aura modifier's UUID is a name-based UUID from a fixed string, so the test can
        // compute it without reaching into the code that applies it.
        UUID aura = UUID.nameUUIDFromBytes("vco_hunter_patrols:banner_damage".getBytes(StandardCharsets.UTF_8));
        assertNotNull(leader.m_21051_(Attributes.f_22281_).m_22111_(aura));
        // The raiding vampire leader stands 6 blocks along x and 4 along z from the hunter leader,
        // and after 20 more ticks the hunter leader targets it.
        Mob raider = spawn(ModEntities.VAMPIRE.get(), 16, 14, "vco_vampire_patrol_leader");
        server.tick(20);
        assertSame(raider, leader.m_5448_(), "hostile patrols engage");
        kill(leader);
        server.tick(2);
        // The expected successor is whichever escort UUID sorts first under UUID ordering; the
        // patrol stays keyed by the dead leader's UUID.
        UUID next = List.of(near.m_20148_(), far.m_20148_()).stream().sorted().findFirst().orElseThrow();
        assertEquals(next, WarfareData.get(server).patrols.get(leader.m_20148_()).leader);
        assertNotNull(far.m_21051_(Attributes.f_22281_).m_22111_(aura));
        kill(near);
        assertNull(far.m_21051_(Attributes.f_22281_).m_22111_(aura), "the banner's fall ends the aura");
        // Stopping saves the world; the reloaded patrol must hold only far in remaining, since
        // both dead members were removed, and keep the same successor.
        server.stop();
        MinecraftServer restarted = new MinecraftServer(dir);
        WarfareData.Patrol loaded = WarfareData.get(restarted).patrols.get(leader.m_20148_());
        assertEquals(List.of(far.m_20148_()), List.copyOf(loaded.remaining));
        assertEquals(next, loaded.leader);
    }

    @Test
    void defeatedPatrolBannersAndCommandersAdvanceTheKiller() {
        Mob vampire = spawn(ModEntities.VAMPIRE.get(), 10, 10, "vco_vampire_patrol_leader");
        Mob escort = spawn(ModEntities.VAMPIRE.get(), 11, 10, "vco_vampire_patrol_escort");
        // The vampire patrol is registered under its leader's UUID.
        server.tick(20);
        assertTrue(WarfareData.get(server).patrols.containsKey(vampire.m_20148_()));
        kill(vampire);
        // patrol_1 is granted only once the escort has also died, not when the leader alone falls.
        assertFalse(granted("patrol_hunter", "patrol_1"));
        kill(escort);
        assertTrue(granted("patrol_hunter", "patrol_1"));
        // The player is given the banner that WarfareFactions.banner makes for faction 1, which
        // must grant the vampire criterion of banner_collection and not the hunter one.
        p.m_150109_().m_36054_(WarfareFactions.banner(level, 1));
        // The commander carries both the raid aggressor flag and vco_commander; its death,
        // followed by 40 ticks, must grant the hunter criterion of no_commander_left.
        Mob commander = spawn(ModEntities.ADVANCED_HUNTER.get(), 12, 12, "vco_raid_aggressor");
        WarfareFactions.tag(commander).m_128379_("vco_commander", true);
        kill(commander);
        server.tick(40);
        assertTrue(granted("banner_collection", "vampire") && !granted("banner_collection", "hunter"));
        assertTrue(granted("no_commander_left", "hunter"));
    }

    @Test
    void eliteUnitsGetNamesAndAdvancedVampiresASupportersNameAndSkin() {
        Mob wolf = spawn(de.teamlapen.werewolves.core.ModEntities.WEREWOLF_SURVIVALIST.get(), 5, 5, null);
        float health = wolf.m_21233_();
        // With false, elite stores a name in vco_warfare_name, shows it as the custom name, copies
        // it to vco_advanced_werewolf_name and multiplies max health by 1.6, so a maximum of 20
        // would become 32.
        WarfareUnits.elite(wolf, false);
        String name = WarfareFactions.tag(wolf).m_128461_("vco_warfare_name");
        assertEquals(name, wolf.m_7770_().getString());
        assertEquals(name, WarfareFactions.tag(wolf).m_128461_("vco_advanced_werewolf_name"));
        assertEquals(health * 1.6f, wolf.m_21233_(), 0.01f);
        AdvancedVampireEntity vampire = ModEntities.ADVANCED_VAMPIRE.get().m_20615_(level);
        // elite runs before the vampire joins the level; its name must match a SupporterManager
        // supporter whose texture then sits in the TEXTURE data field.
        WarfareUnits.elite(vampire, true);
        level.m_7967_(vampire);
        SupporterManager.Supporter supporter = SupporterManager.getSupporter().filter(s -> s.name().equals(vampire.m_7770_().getString())).findFirst().orElseThrow();
        assertEquals(supporter.texture(), vampire.m_20088_().m_135370_(AdvancedVampireEntity.TEXTURE));
        assertEquals(supporter.name(), WarfareFactions.tag(vampire).m_128461_("vco_warfare_name"));
        // The vampire must also report faction 1 and carry the vco_identity_reconciled_050 flag.
        assertEquals(1, WarfareFactions.faction(vampire));
        assertTrue(WarfareFactions.tag(vampire).m_128471_("vco_identity_reconciled_050"));
    }
}
