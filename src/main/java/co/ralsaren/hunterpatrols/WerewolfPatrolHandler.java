/*
 * Spawns werewolf patrols near players and applies m_20254_(3) to tagged patrol members when
 * m_46461_ holds outside the werewolf forest. Each living tick first passes
 * LunarPatrols.suppressWolfDuplicate, then warfareTick wraps the work between WarfarePatrols.begin
 * and end. burnAndTryPatrol runs the burn check for every entity. For a player it then runs, every
 * 2400 counts, a chain of gates ending in a chance roll before spawnPatrol. Spawned leaders and
 * escorts get the persistent tags that PatrolFollowHandler reads to make escorts follow and
 * leaders roam.
 */
package co.ralsaren.hunterpatrols;

import co.ralsaren.lunar.LunarPatrols;
import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.werewolves.AdvancedWerewolfEntity;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;

import de.teamlapen.werewolves.core.ModBiomes;
import de.teamlapen.werewolves.core.ModEffects;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.util.WerewolfVillageData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VcoHunterPatrols.MOD_ID)
public final class WerewolfPatrolHandler {
    /**
     * The attempt period in f_19797_ counts is 20 * 120 = 2400.
     */
    private static final int ATTEMPT_INTERVAL = 20 * 120;
    static final float NORMAL_CHANCE = 0.05f;
    static final float FOREST_CHANCE = 0.10f;
    static final float FULL_BANNER_CHANCE = 0.0025f;
    private static final boolean TEST_BUILD = false;
    private static final String LEADER_TAG = "vco_werewolf_patrol_leader";
    private static final String ESCORT_TAG = "vco_werewolf_patrol_escort";

    private WerewolfPatrolHandler() {
    }

    public static void burnAndTryPatrol(LivingEvent.LivingTickEvent event) {
        Entity entity = event.getEntity();
        handleDaylightBurn(entity);
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        // Attempts happen only when f_19797_ is a positive multiple of 2400, so a counter of 0
        // never triggers one.
        if (player.f_19797_ <= 0 || player.f_19797_ % ATTEMPT_INTERVAL != 0) {
            return;
        }
        if (PatrolRaidGate.isRaidActivePlayer(player)) {
            return;
        }

        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!Level.f_46428_.equals(serverLevel.m_46472_())) {
            return;
        }
        if (serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }

        // Inside the werewolf forest the m_46461_ gate is skipped, while elsewhere m_46461_ must
        // be false.
        boolean forest = serverLevel.m_204166_(player.m_20183_()).m_203565_(ModBiomes.WEREWOLF_FOREST);
        if (!forest && serverLevel.m_46461_()) {
            return;
        }

        RandomSource random = player.m_217043_();
        float chance = PatrolChanceSupport.werewolfPatrolChance(forest);
        // Spawns only when the m_188501_ draw is below the chance PatrolChanceSupport gives for
        // the forest flag.
        if (random.m_188501_() >= chance) {
            return;
        }

        spawnPatrol(serverLevel, player, random, forest);
    }

    /**
     * Spawns a leader and its escorts around a target found near the player, with no chance roll.
     * forest is whether the player stands in the werewolf forest, which sets the banner chance.
     */
    public static void spawnPatrol(ServerLevel serverLevel, ServerPlayer player, RandomSource random, boolean forest) {
        BlockPos center = findTarget(serverLevel, player, random);
        if (center == null) {
            return;
        }

        // If the leader can't be created, nothing spawns, escorts included.
        AdvancedWerewolfEntity leader = AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get().m_20615_(serverLevel);
        if (leader == null) {
            return;
        }
        placeAndFinalize(serverLevel, leader, center);
        // The banner is set after placeAndFinalize, so it is the last item written to the HEAD
        // slot before m_7967_ adds the leader.
        leader.m_8061_(EquipmentSlot.HEAD, WerewolfVillageData.createBanner());
        leader.getPersistentData().m_128379_(LEADER_TAG, true);
        leader.m_21530_();
        leader.m_7292_(new MobEffectInstance(ModEffects.BAD_OMEN_WEREWOLF.get(), Integer.MAX_VALUE, 0, false, false, true));
        serverLevel.m_7967_(leader);

        // There are 3 escorts normally, or 5 when the draw is below 0.15. The banner roll is made
        // once, so either every spawned escort gets a banner or none does. The count is an upper
        // bound, since spawnEscort can skip a spot.
        int escortCount = random.m_188501_() < 0.15f ? 5 : 3;
        boolean escortsGetBanner = random.m_188501_() < PatrolChanceSupport.werewolfFullBannerChance(forest);
        for (int i = 0; i < escortCount; i++) {
            spawnEscort(serverLevel, center, random, escortsGetBanner);
        }
    }

    private static void handleDaylightBurn(Entity entity) {
        // Runs every 20 counts of f_19797_, and only for entities carrying either patrol tag.
        // Nothing happens in the werewolf forest or when m_46461_ is false.
        if (entity.f_19797_ <= 0 || entity.f_19797_ % 20 != 0) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128471_(LEADER_TAG) && !data.m_128471_(ESCORT_TAG)) {
            return;
        }
        Level level = entity.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!serverLevel.m_46461_()) {
            return;
        }
        if (serverLevel.m_204166_(entity.m_20183_()).m_203565_(ModBiomes.WEREWOLF_FOREST)) {
            return;
        }
        entity.m_20254_(3);
    }

    private static void spawnEscort(ServerLevel level, BlockPos center, RandomSource random, boolean addBanner) {
        // A draw of 0 picks WEREWOLF_BEAST, and any other value picks WEREWOLF_SURVIVALIST.
        EntityType<? extends Mob> type = random.m_188503_(2) == 0
                ? ModEntities.WEREWOLF_BEAST.get()
                : ModEntities.WEREWOLF_SURVIVALIST.get();
        // Offsets from the patrol centre come from m_188503_(9) minus 4 before snapping to the
        // surface. A spot failing m_76178_ at it or the block below is skipped with no retry, so
        // fewer escorts than requested may spawn.
        int offsetX = random.m_188503_(9) - 4;
        int offsetZ = random.m_188503_(9) - 4;
        BlockPos target = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                center.m_7918_(offsetX, 0, offsetZ));
        if (!level.m_6425_(target).m_76178_()) {
            return;
        }
        if (!level.m_6425_(target.m_7495_()).m_76178_()) {
            return;
        }

        Mob escort = type.m_20615_(level);
        if (escort == null) {
            return;
        }
        placeAndFinalize(level, escort, target);
        escort.getPersistentData().m_128379_(ESCORT_TAG, true);
        escort.m_21530_();
        if (addBanner) {
            escort.m_8061_(EquipmentSlot.HEAD, WerewolfVillageData.createBanner());
        }
        level.m_7967_(escort);
    }

    /**
     * Centres the mob on the block (+0.5 on x and z) and fires Forge's finalize-spawn hook as a
     * PATROL spawn with null spawn data and tag. This happens before the caller adds the mob to
     * the level.
     */
    private static void placeAndFinalize(ServerLevel level, Mob mob, BlockPos pos) {
        mob.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(pos), MobSpawnType.PATROL, null, null);
    }

    /**
     * Makes up to 32 tries on a ring of radius 40 around the player; for example, angle pi/4 gives
     * round(28.28) = 28 on both axes. Each point snaps to the MOTION_BLOCKING_NO_LEAVES surface
     * and must pass m_76178_ there and one block below. Returning null after 32 failures cancels
     * the patrol.
     */
    private static BlockPos findTarget(ServerLevel level, ServerPlayer player, RandomSource random) {
        BlockPos origin = player.m_20183_();
        for (int i = 0; i < 32; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            int x = (int) Math.round(Math.cos(angle) * 40.0D);
            int z = (int) Math.round(Math.sin(angle) * 40.0D);
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    origin.m_7918_(x, 0, z));
            if (!level.m_6425_(pos).m_76178_()) {
                continue;
            }
            if (!level.m_6425_(pos.m_7495_()).m_76178_()) {
                continue;
            }
            return pos;
        }
        return null;
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        // When suppressWolfDuplicate returns true the whole tick is skipped, including the burn
        // check.
        if (LunarPatrols.suppressWolfDuplicate(event.getEntity())) {
            return;
        }
        warfareTick(event);
    }

    /**
     * begin is paired with end on success or with abort on any throwable. The throwable is
     * rethrown after abort, so the caller still sees it.
     */
    public static void warfareTick(LivingEvent.LivingTickEvent event) {
        WarfarePatrols.begin();
        try {
            burnAndTryPatrol(event);
            WarfarePatrols.end(null);
        } catch (Throwable throwable) {
            WarfarePatrols.abort();
            throw throwable;
        }
    }
}
