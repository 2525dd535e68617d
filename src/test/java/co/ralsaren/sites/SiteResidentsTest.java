/*
 * Checks that armour-stand markers tagged with a vco_site id are replaced by resident mobs, and
 * tests how many appear, who leads them, which banner they use and where they walk back to. setUp
 * builds a new server level before each test. marker places a tagged stand at block centre (x+0.5,
 * 64, 0.5), and residents collects mobs within 30 blocks horizontally whose tag has
 * SiteResidents.RESIDENT set. Tests tick the server and then inspect what the markers left behind.
 */
package co.ralsaren.sites;

import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.warfare.WarfareFactions;
import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.warfare.WarfareUnits;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SiteResidentsTest {
    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void setUp() {
        server = new MinecraftServer(dir);
        server.setOutput(null);
        level = server.m_129783_();
    }

    ArmorStand marker(int x, String... tags) {
        ArmorStand marker = EntityType.f_20529_.m_20615_(level);
        // The stand's position, block centre x+0.5 and z 0.5, is also the spot camp residents are
        // later sent back to.
        marker.m_6034_(x + 0.5, 64, 0.5);
        marker.m_19880_().addAll(List.of(tags));
        level.m_7967_(marker);
        return marker;
    }

    List<Mob> residents(int x) {
        // The box spans y 50 to 80 and 30 blocks each way; camp and fort markers are 200 apart, so
        // their residents are never mixed.
        return level.m_6443_(Mob.class, new AABB(x - 30, 50, -30, x + 30, 80, 30), m -> WarfareFactions.tag(m).m_128471_(SiteResidents.RESIDENT));
    }

    @Test
    void markersPopulateCampsAndFortsOnceWithLeaderResidentsAndBanners() {
        // A white banner placed near the camp beforehand must be replaced by the block of the
        // faction banner from WarfareFactions.banner(level, 0).
        level.setBlock(new BlockPos(100, 64, -10), Blocks.WHITE_BANNER.m_49966_());
        ArmorStand camp = marker(100, "vco_site:hunter_camp");
        ArmorStand fort = marker(-100, "vco_site:hunter_fortress");
        server.tick(40);
        assertTrue(camp.m_213877_() && fort.m_213877_());
        List<Mob> campers = residents(100), garrison = residents(-100);
        // The camp size comes from the marker's UUID, 5 plus floorMod of its low 64 bits by 5, so
        // 5 to 9; low bits of -7 give floorMod 3 and 8 campers, while this fort holds 10.
        assertEquals(5 + Math.floorMod(camp.m_20148_().getLeastSignificantBits(), 5), campers.size());
        assertEquals(10, garrison.size());
        Mob leader = campers.stream().filter(WarfareFactions::leader).findFirst().orElseThrow();
        assertEquals(1, campers.stream().filter(WarfareFactions::leader).count());
        // Exactly one camper leads, every camper is in the leader's group, and the leader's head
        // item matches the faction banner.
        assertTrue(campers.stream().allMatch(m -> WarfarePatrols.sameGroup(leader, m)));
        assertTrue(WarfareUnits.matchingBanner(leader.m_6844_(EquipmentSlot.HEAD), WarfareFactions.banner(level, 0)));
        assertSame(Block.m_49814_(WarfareFactions.banner(level, 0).m_41720_()), level.m_8055_(new BlockPos(100, 64, -10)).m_60734_());
        // In the garrison, leaders carry vco_commander.
        assertTrue(garrison.stream().filter(WarfareFactions::leader).allMatch(m -> WarfareFactions.tag(m).m_128471_("vco_commander")));
        // Another 40 ticks must not add campers, so a marker populates its site only once.
        server.tick(40);
        assertEquals(campers.size(), residents(100).size());
    }

    @Test
    void residentsReturnHomeOrKeepTheirStation() throws Exception {
        marker(100, "vco_site:hunter_camp");
        // the fortress marker as the shipped template holds it
        ListTag tags = NbtIo.m_128937_(new File(getClass().getResource("/data/vco_hunter_patrols/structures/hunter_fortress.nbt").toURI()))
                .m_128437_("entities", 10).m_128728_(0).m_128469_("nbt").m_128437_("Tags", 8);
        // The template's tag list is copied one string at a time into the fort marker's tags.
        marker(-100, IntStream.range(0, tags.size()).mapToObj(tags::m_128778_).toArray(String[]::new));
        server.tick(20);
        // A non-leader camper and the fourth fort resident are taken; the guard's vco_site_station
        // long is turned into a BlockPos by m_122022_.
        Mob camper = residents(100).stream().filter(m -> !WarfareFactions.leader(m)).findFirst().orElseThrow();
        Mob guard = residents(-100).get(3);
        BlockPos station = BlockPos.m_122022_(WarfareFactions.tag(guard).m_128454_("vco_site_station"));
        // Both are moved about 20 blocks away in x and z; after 20 ticks the camper must target
        // the camp marker's centre and the guard its station's block centre.
        camper.m_6034_(120, 64, 20);
        guard.m_6034_(-120, 64, 20);
        server.tick(20);
        assertEquals(new Vec3(100.5, 64, 0.5), camper.m_21573_().targetPos());
        assertEquals(new Vec3(station.m_123341_() + 0.5, station.m_123342_(), station.m_123343_() + 0.5), guard.m_21573_().targetPos());
        guard.m_6034_(station.m_123341_() + 0.5, station.m_123342_(), station.m_123343_() + 0.5);
        server.tick(10);
        assertTrue(guard.m_21573_().m_26571_(), "stops at its station");
    }

    @Test
    void unsetManagedAdvancedHuntersAreFinalizedOnce() {
        AdvancedHunterEntity hunter = ModEntities.ADVANCED_HUNTER.get().m_20615_(level);
        AdvancedHunterEntity stray = ModEntities.ADVANCED_HUNTER.get().m_20615_(level);
        // Only the hunter with vco_hunter_patrol_escort gets a book name when added; the stray
        // keeps none.
        WarfareFactions.tag(hunter).m_128379_("vco_hunter_patrol_escort", true);
        level.m_7967_(hunter);
        level.m_7967_(stray);
        assertNotEquals("none", hunter.getBookName());
        assertEquals("none", stray.getBookName());
        // Name, texture and type are set back to unset values on the escort; after 25 ticks its
        // book name must still be none, so it is not finalized a second time.
        hunter.m_20088_().m_135381_(AdvancedHunterEntity.NAME, "none");
        hunter.m_20088_().m_135381_(AdvancedHunterEntity.TEXTURE, "none");
        hunter.m_20088_().m_135381_(AdvancedHunterEntity.TYPE, 0);
        server.tick(25);
        assertEquals("none", hunter.getBookName());
    }
}
