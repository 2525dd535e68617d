/*
 * Exercises the totem menu and services for a hunter-controlled totem at (4, 64, 4). It covers
 * paying for tier upgrades in instalments, tier-six lord requirements, hiring guards, buying buffs
 * and debuffs, starting raids, the client screen, and guard behaviour during a raid. setUp gives
 * each test a new server, a player in the hunter faction at level 1, and a TotemMenu on that
 * position. Tests press menu buttons by id and read results from the village compound TotemStore
 * keeps for the totem's packed position, from the menu's data slots, the player's inventory and
 * the last message key. Tiers, buffs and guard lists are written into that compound directly
 * before a test runs.
 */
package co.ralsaren.totem;

import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.items.VcoItems;
import co.ralsaren.totem.client.TotemScreen;
import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModBlocks;
import de.teamlapen.vampirism.core.ModItems;
import de.teamlapen.vampirism.entity.factions.FactionPlayerHandler;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TotemTest {
    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer p;
    BlockPos pos = new BlockPos(4, 64, 4);
    TotemBlockEntity totem;
    /**
     * Opened with container id 1 on the player's inventory for pos.
     */
    TotemMenu menu;

    @BeforeEach
    void setUp() {
        server = new MinecraftServer(dir);
        server.setOutput(null);
        level = server.m_129783_();
        p = server.addPlayer("Lord");
        level.setBlock(pos, ModBlocks.TOTEM_TOP_VAMPIRISM_HUNTER.m_49966_());
        totem = (TotemBlockEntity) level.m_7702_(pos);
        totem.setControllingFaction(VReference.HUNTER_FACTION);
        FactionPlayerHandler.get(p).setFactionAndLevel(VReference.HUNTER_FACTION, 1);
        menu = new TotemMenu(1, p.m_150109_(), pos);
    }

    /**
     * Edits made through this compound are what the menu and services read, which is how tests
     * preset tiers, buffs and guards.
     */
    CompoundTag village() { return TotemStore.get(level).village(pos.m_121878_()); }
    void give(Item item, int n) { p.m_150109_().m_36054_(new ItemStack(item, n)); }
    /**
     * Counts the item across every stack in f_35974_, used to check what a press charged or
     * refunded.
     */
    int held(Item item) { return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum(); }
    /**
     * Resolves id in the vco_hunter_raids namespace and returns the player's m_8193_ state for it,
     * so reaching a tier can be checked.
     */
    boolean done(String id) { return p.m_8960_().m_135996_(server.m_129889_().m_136041_(new ResourceLocation("vco_hunter_raids", id))).m_8193_(); }
    /**
     * Ids seen here: 10 deposits or upgrades, 20 to 23 hire, 60 starts a raid, and those in the
     * thirties to fifties pick buffs and debuffs.
     */
    boolean press(int id) { return menu.m_6366_(p, id); }
    /**
     * Returns the key of the newest message and throws if no message was sent.
     */
    String lastMessage() { var m = p.messages(); return m.get(m.size() - 1).text().getKey(); }

    @Test
    void tierSixUpgradeTakesDepositsNeedsLordEquipmentAndHolyGarlic() {
        // Tier 5 is written directly, and the full price of each of the five tier-six items is
        // given.
        village().m_128405_("Tier", 5);
        for (int i = 0; i < 5; i++) give(TotemSix.VI_ITEMS[i], TotemSix.VI_PRICE[i]);
        // Without lord level and faction gear the press fails and charges nothing, so all 64 of
        // the second item are still held.
        assertFalse(press(10), "no lord level or faction gear");
        assertEquals(64, held(TotemSix.VI_ITEMS[1]));
        FactionPlayerHandler.get(p).setLordLevel(5);
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.HUNTER_COAT_CHEST_ULTIMATE.get()));
        p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ModItems.CRUCIFIX_ULTIMATE.get()));
        // With lord level 5, the ultimate coat and the crucifix, the press only deposits: the 64
        // move into PaidVI1, and data slot 25 reads 1.
        assertTrue(press(10));
        assertEquals("vco.totem.deposited", lastMessage());
        assertEquals(64, village().m_128451_("PaidVI1"));
        assertEquals(0, held(TotemSix.VI_ITEMS[1]));
        assertEquals(1, menu.data.m_6413_(25));
        // Two holy garlic in slot 4 let the next press finish the upgrade; it uses one, clears the
        // PaidVI keys and unlocks royal_village.
        p.m_150109_().m_6836_(4, new ItemStack(VcoItems.HOLY_GARLIC, 2));
        assertTrue(press(10));
        assertEquals(6, village().m_128451_("Tier"));
        assertEquals(1, p.m_150109_().m_8020_(4).m_41613_());
        assertFalse(village().m_128441_("PaidVI1"));
        assertTrue(done("royal_village"));
        assertFalse(press(10), "tier 6 is the top");
    }

    @Test
    void vampireLordsNeedACloakAndAnEmptyOffhandButNoHolyGarlic() {
        totem.setControllingFaction(VReference.VAMPIRE_FACTION);
        FactionPlayerHandler.get(p).setFactionAndLevel(VReference.VAMPIRE_FACTION, 1);
        FactionPlayerHandler.get(p).setLordLevel(5);
        village().m_128405_("Tier", 5);
        for (int i = 0; i < 5; i++) give(TotemSix.VI_ITEMS[i], TotemSix.VI_PRICE[i]);
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.VAMPIRE_CLOAK_RED_BLACK.get()));
        // A vampire lord with a cloak is still refused while the offhand holds f_42416_, and
        // succeeds once the offhand is empty, with no holy garlic given.
        p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42416_));
        assertFalse(press(10));
        p.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        assertTrue(press(10));
        assertEquals(6, village().m_128451_("Tier"));
    }

    @Test
    void upgradesInInstalmentsToTierFiveThenHireBuffDebuffAndRaid() {
        // Two each of two items is only a first instalment: the press deposits, slot 9 shows 2,
        // and the tier in slot 0 stays 0.
        give(Items.f_41913_, 2);
        give(Items.f_42110_, 2);
        assertTrue(press(10));
        assertEquals("vco.totem.deposited", lastMessage());
        assertEquals(2, menu.data.m_6413_(9));
        assertEquals(0, menu.data.m_6413_(0));
        // After the top-up, five presses raise the tier from 0 to 5, leave 10 of each of two items
        // spare and unlock improved_totem and impregnable_village.
        give(Items.f_41913_, 28);
        give(Items.f_41912_, 30);
        give(Items.f_41959_, 30);
        give(Items.f_42110_, 40);
        for (int i = 0; i < 5; i++) assertTrue(press(10));
        assertEquals(5, menu.data.m_6413_(0));
        assertEquals(10, held(Items.f_41913_));
        assertEquals(10, held(Items.f_42110_));
        assertTrue(done("improved_totem") && done("impregnable_village"));
        assertFalse(press(10), "tier VI needs the lord's gear");

        // Hiring fails with a resources message until 40 of f_42416_ arrive; then two hires cost
        // 32, leaving 8, and slot 1 counts 2 hires.
        assertFalse(press(20));
        assertEquals("vco.totem.resources", lastMessage());
        give(Items.f_42416_, 40);
        assertTrue(press(20) && press(20));
        assertEquals(8, held(Items.f_42416_));
        assertEquals(2, menu.data.m_6413_(1));

        // 30 and 41 succeed, 40 repeats the first buff and is refused, 32 and 51 succeed, and 53
        // is refused below tier 6; slots 13 to 15 then read 3, 2, 2.
        assertTrue(press(30) && press(41));
        assertFalse(press(40), "second buff differs from the first");
        assertTrue(press(32) && press(51));
        assertFalse(press(53), "second debuff only at tier 6");
        assertEquals(List.of(3, 2, 2), List.of(menu.data.m_6413_(13), menu.data.m_6413_(14), menu.data.m_6413_(15)));
        assertTrue(press(31));
        assertEquals(0, village().m_128451_("Buff2"), "taking Buff2's choice clears it");

        // Starting a raid makes the vampire faction the capturer and sets slot 16 to 1; a second
        // raid press is refused with raid_active.
        assertTrue(press(60));
        assertSame(VReference.VAMPIRE_FACTION, totem.getCapturingFaction());
        assertEquals(1, menu.data.m_6413_(16));
        assertFalse(press(60));
        assertEquals("vco.totem.raid_active", lastMessage());
    }

    @Test
    void rightClickOpensMenuAndScreenFollowingSyncedData() {
        ModLoader.loadMods(Dist.CLIENT);
        Minecraft mc = Minecraft.m_91087_();
        // A client player is needed for the right-click to open a screen, and is cleared again
        // once the screen has been taken.
        mc.f_91074_ = new Player(EntityType.f_20532_, new ClientLevel(Level.f_46428_, 0)) {};
        give(Items.f_41913_, 4);
        give(Items.f_42110_, 2);
        // The posted right-click must report true and leave a TotemScreen for the totem's pos as
        // the current screen, with six widgets.
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos, Direction.UP)));
        TotemScreen screen = (TotemScreen) mc.f_91080_;
        mc.f_91074_ = null;
        assertEquals(pos, screen.m_6262_().pos);
        assertEquals(6, screen.m_6702_().size());
        // Widget 0 leads to a view where widget 1 is an active deposit button; with 4 and 2 of the
        // two items, one press reaches tier 1, unlike the 2 and 2 of the instalment test.
        click(screen, 0);
        Button deposit = (Button) screen.m_6702_().get(1);
        assertTrue(deposit.f_93623_);
        deposit.m_5691_();
        assertEquals(1, screen.m_6262_().data.m_6413_(0));
        // Rendering rebuilds the widgets from the synced data, leaving two, with the second still
        // active.
        screen.m_88315_(new GuiGraphics(), 0, 0, 0);
        assertTrue(screen.m_6702_().size() == 2 && screen.m_6702_().get(1).f_93623_);
        // Clicks 0, 5 then 1 start a raid, shown by slot 16 becoming 1; going back through 0 and 5
        // shows the raid button inactive.
        click(screen, 0);
        click(screen, 5);
        click(screen, 1);
        assertEquals(1, screen.m_6262_().data.m_6413_(16));
        click(screen, 0);
        click(screen, 5);
        assertFalse(screen.m_6702_().get(1).f_93623_, "raid button off while a raid runs");
    }

    /**
     * Presses a widget by index through m_5691_; what an index means depends on the view the
     * screen is in.
     */
    static void click(TotemScreen screen, int widget) { ((Button) screen.m_6702_().get(widget)).m_5691_(); }

    List<Mob> mobs(java.util.function.Predicate<CompoundTag> tag) {
        // Only live mobs inside the totem's village area whose persistent data passes the test are
        // returned.
        return level.m_45976_(Mob.class, totem.getVillageArea()).stream().filter(m -> m.m_6084_() && tag.test(m.getPersistentData())).toList();
    }

    @Test
    void badOmenRaidReplenishesPerWaveBuffsGuardsDebuffsAggressorsAndResets() {
        CompoundTag v = village();
        // A tier-6 village with two buffs and two debuffs set, plus one Guards entry of Kind 3
        // under a random UUID.
        v.m_128405_("Tier", 6);
        v.m_128405_("Buff1", 1);
        v.m_128405_("Buff3", 4);
        v.m_128405_("Debuff", 1);
        v.m_128405_("Debuff2", 2);
        CompoundTag legacy = new CompoundTag(), list = new CompoundTag();
        legacy.m_128405_("Kind", 3);
        list.m_128365_(UUID.randomUUID().toString(), legacy);
        v.m_128365_("Guards", list);
        var state = level.m_8055_(pos);
        // The ticker runs the totem's own server tick and then raidTick on every server tick, so
        // raid waves advance while the capture started below runs.
        level.addTicker(() -> { TotemBlockEntity.serverTick(level, pos, state, totem); TotemService.raidTick(totem); });
        totem.initiateCapture(VReference.VAMPIRE_FACTION, null, 2, 0f);
        server.tick(140);
        List<Mob> guards = mobs(t -> t.m_128441_("vco_totem_home"));
        assertEquals(3, guards.size(), "wave 1 at tier 6: three ordinary guards");
        assertEquals(3, village().m_128469_("Guards").m_128431_().size(), "legacy free royal purged");
        assertEquals(1, village().m_128451_("VcoLastReinforcedWave"));
        // Each guard must carry both effects checked below and target an entity of the vampire
        // faction, and each aggressor must carry both effects checked below.
        for (Mob guard : guards) {
            assertTrue(guard.m_21124_(MobEffects.f_19600_) != null && guard.m_21124_(MobEffects.f_19605_) != null);
            assertSame(VReference.VAMPIRE_FACTION, VampirismAPI.factionRegistry().getFaction(guard.m_5448_()));
        }
        List<Mob> raiders = mobs(t -> t.m_128471_("vco_raid_aggressor"));
        assertFalse(raiders.isEmpty());
        raiders.forEach(r -> assertTrue(r.m_21124_(MobEffects.f_19613_) != null && r.m_21124_(MobEffects.f_19597_) != null));
        // Breaking the capture and calling ended reset RaidReplenished to false and the wave
        // counter to 0.
        totem.breakCapture();
        TotemService.ended(totem);
        assertFalse(village().m_128471_("RaidReplenished"));
        assertEquals(0, village().m_128451_("VcoLastReinforcedWave"));
    }

    @Test
    void guardsSpareEachOtherLeaveTheListOnDeathAndCommandersKeepTheirStats() {
        // At tier 5 with 64 of each item, hiring a commander with 22 and a royal with 23 succeed,
        // and a second royal is refused.
        village().m_128405_("Tier", 5);
        give(Items.f_41913_, 64);
        give(Items.f_41912_, 64);
        give(Items.f_41959_, 64);
        give(Items.f_42110_, 64);
        assertTrue(press(22) && press(23));
        assertFalse(press(23), "one royal below tier 6");
        Mob commander = mobs(t -> t.m_128451_("vco_totem_kind") == 2).get(0);
        Mob royal = mobs(t -> t.m_128471_("vco_royal_commander")).get(0);
        // The commander's max health is 200, the royal's current health 320, and the royal wears
        // the ultimate hunter head piece.
        assertEquals(200f, commander.m_21233_());
        assertEquals(320f, royal.m_21223_());
        assertSame(ModItems.HUNTER_COAT_HEAD_ULTIMATE.get(), royal.m_6844_(EquipmentSlot.HEAD).m_41720_());
        // An emptied main hand is refilled with the ultimate axe within 10 ticks.
        royal.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        server.tick(10);
        assertSame(ModItems.HUNTER_AXE_ULTIMATE.get(), royal.m_21205_().m_41720_());
        // Guards refuse to target each other, and a royal's hit of 10 leaves the commander at 200.
        royal.m_6710_(commander);
        assertNull(royal.m_5448_());
        commander.m_6469_(new DamageSource("mob", royal), 10f);
        assertEquals(200f, commander.m_21223_());
        // A player kill removes the commander's UUID from Guards, while the royal's entry stays.
        commander.m_6469_(new DamageSource("player", p), 1000f);
        assertFalse(village().m_128469_("Guards").m_128441_(commander.m_20148_().toString()));
        assertTrue(village().m_128469_("Guards").m_128441_(royal.m_20148_().toString()));
    }

    @Test
    void hiringLimitsAndOutsiders() {
        // At tier 1 a commander without resources is refused and charges nothing; after hires with
        // 21 and 20, the next 20 hits the limit.
        village().m_128405_("Tier", 1);
        give(Items.f_42416_, 64);
        give(Items.f_41912_, 20);
        assertFalse(press(22), "commander needs resources");
        assertEquals(20, held(Items.f_41912_), "nothing charged on refusal");
        assertTrue(press(21) && press(20));
        assertFalse(press(20));
        assertEquals("vco.totem.limit", lastMessage());
        // Once the player is a vampire, buff and hire presses fail and data slot 7 stays 0.
        FactionPlayerHandler.get(p).setFactionAndLevel(VReference.VAMPIRE_FACTION, 1);
        assertFalse(press(30) || press(20));
        assertEquals(0, menu.data.m_6413_(7));
        assertFalse(new TotemMenu(2, p.m_150109_(), pos.m_7918_(20, 0, 0)).m_6366_(p, 10), "no totem there");
    }
}
