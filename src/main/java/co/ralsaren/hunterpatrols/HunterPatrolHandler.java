/*
 * Spawns hunter or vampire patrols near players on a timed random roll, and strengthens a bad-omen
 * effect on any player who kills a patrol leader. A tick handler gates each attempt and findTarget
 * picks a surface point 40 blocks from the player. A leader is then created, placed and added
 * through moveToSurface, and the make*LeaderAndSpawnEscorts methods equip it and surround it with
 * three or five basic escorts. The leader and escort tags written into persistent data here are
 * what the death handler and PatrolCleanupHandler look for, so the strings must stay the same in
 * all of them. Leader and escort setup always runs between WarfarePatrols.begin and either end or
 * abort.
 */
package co.ralsaren.hunterpatrols;

import co.ralsaren.hunterraids.PatrolAdvancementSupport;
import co.ralsaren.lunar.LunarEvents;
import co.ralsaren.lunar.LunarPatrols;
import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.werewolves.WerewolfOmenSupport;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.core.ModItems;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.hunter.BasicHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;
import de.teamlapen.vampirism.items.crossbow.VampirismCrossbowItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class HunterPatrolHandler {
    /**
     * Persistent-data keys that mark a leader. PatrolCleanupHandler repeats these literal strings,
     * so renaming one only here would leave those leaders out of its purge.
     */
    private static final String HUNTER_LEADER_TAG = "vco_hunter_patrol_leader";
    private static final String VAMPIRE_LEADER_TAG = "vco_vampire_patrol_leader";
    /**
     * Integer.MAX_VALUE ticks is about 3.4 years at 20 ticks per second, so the leader's omen does
     * not run out during play.
     */
    private static final int LEADER_OMEN_DURATION = Integer.MAX_VALUE;
    /**
     * 120000 ticks is 100 minutes at 20 ticks per second. Each leader kill resets the player's
     * omen to this full length.
     */
    private static final int PLAYER_OMEN_DURATION = 120000;
    /**
     * Caps the player's omen amplifier. Counting from 0, this allows at most five levels.
     */
    private static final int MAX_OMEN_AMPLIFIER = 4;

    private static final boolean TEST_BUILD = false;

    /**
     * 2400 ticks at 20 per second. With the modulo check below, only ticks 2400, 4800 and so on
     * reach the chance roll.
     */
    private static final int ATTEMPT_INTERVAL = 2400; // two minutes

    private HunterPatrolHandler() {
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {

        // Village patrols are handled separately.
        EliteVillageHelper.tryVillagePatrol(event);

        // During a lunar event its patrol check is the main one, and the ordinary roll is skipped.
        if (LunarPatrols.handle(event.getEntity(), LunarEvents.fast())) {
            return;
        }

        // Not players? Ignore.
        Entity entity = event.getEntity();
        // The village and lunar hooks above run for every living entity. Only from here on is the
        // work limited to server players.
        if (!(entity instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Skip the very first tick.
        int tick = serverPlayer.f_19797_;
        // Without this check, tick 0 would pass the modulo test below, because 0 % 2400 is 0.
        if (tick <= 0) {
            return;
        }

        // Only attempt once per interval.
        if (tick % ATTEMPT_INTERVAL != 0) {
            return;
        }

        // Do not overlap with an active raid.
        if (PatrolRaidGate.isRaidActivePlayer(serverPlayer)) {
            return;
        }

        if (!(serverPlayer.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        RandomSource random = serverPlayer.m_217043_();

        // Attempts happen only in the one dimension whose key is compared here.
        if (!Level.f_46428_.equals(serverLevel.m_46472_())) {
            return;
        }

        if (serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }

        // No luck? Ignore.
        if (random.m_188501_() >= PatrolBiomeBoost.getPatrolChance(serverLevel, serverPlayer)) {
            return;
        }

        // Find a target for our event. Should be random and valid.
        BlockPos targetPos = findTarget(serverLevel, serverPlayer, random);
        if (targetPos == null) {
            return;
        }

        // Vampire patrols only spawn at night.
        boolean spawnVampire = !serverLevel.m_46461_() && PatrolBiomeBoost.nextFactionRoll(random, 2, serverLevel, serverPlayer) == 0;

        if (spawnVampire) {
            // Try a vampire event.
            AdvancedVampireEntity vampire = spawnAdvancedVampireNear(serverLevel, serverPlayer);
            if (vampire == null) {
                return;
            }

            // The leader must be placed before the setup call, because that setup reads the
            // leader's position as the centre for its escorts.
            moveToSurface(vampire, targetPos);
            makeVampireLeaderAndSpawnEscorts(serverLevel, serverPlayer, vampire);
        } else {
            // Try a hunter event.
            AdvancedHunterEntity hunter = spawnAdvancedHunterNear(serverLevel, serverPlayer);
            if (hunter == null) {
                return;
            }

            moveToSurface(hunter, targetPos);
            makeHunterLeaderAndSpawnEscorts(serverLevel, serverPlayer, hunter);
        }
    }

    /**
     * Tries 32 random directions on a circle of radius 40 around the player. For example, angle 0
     * gives offset (40, 0) and angle π/2 gives (0, 40). Each point is raised to the
     * MOTION_BLOCKING_NO_LEAVES heightmap and kept only if the surface block and the block below
     * both pass the check. Returns null if all 32 fail, and the caller then skips the spawn.
     */
    public static BlockPos findTarget(ServerLevel serverLevel, ServerPlayer serverPlayer, RandomSource random) {
        BlockPos playerPos = serverPlayer.m_20183_();

        for (int i = 0; i < 32; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            int x = (int) Math.round(Math.cos(angle) * 40.0D);
            int z = (int) Math.round(Math.sin(angle) * 40.0D);
            BlockPos base = playerPos.m_7918_(x, 0, z);
            BlockPos surface = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);

            if (serverLevel.m_6425_(surface).m_76178_() && serverLevel.m_6425_(surface.m_7495_()).m_76178_()) {
                return surface;
            }
        }

        return null;
    }

    /**
     * Centres the entity on the block with the 0.5 offsets. Only a Mob in a ServerLevel then gets
     * the Forge finalize-spawn hook with the PATROL spawn type and is added to the level. Any
     * other entity is moved but never added.
     */
    public static void moveToSurface(Entity entity, BlockPos surface) {
        entity.m_6034_(surface.m_123341_() + 0.5D, surface.m_123342_(), surface.m_123343_() + 0.5D);

        if (entity instanceof Mob mob && entity.m_9236_() instanceof ServerLevel level) {
            ForgeEventFactory.onFinalizeSpawn(
                    mob,
                    level,
                    level.m_6436_(surface),
                    MobSpawnType.PATROL,
                    null,
                    null
            );
            level.m_7967_(entity);
        }
    }

    /**
     * Only creates the entity from its type, without a position and without adding it to the
     * level. Callers treat a null result as no spawn and rely on moveToSurface to place and add
     * it.
     */
    public static AdvancedHunterEntity spawnAdvancedHunterNear(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        return ModEntities.ADVANCED_HUNTER.get().m_20615_(serverLevel);
    }

    public static AdvancedVampireEntity spawnAdvancedVampireNear(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        return ModEntities.ADVANCED_VAMPIRE.get().m_20615_(serverLevel);
    }

    private static BasicHunterEntity spawnBasicHunterNear(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        return ModEntities.HUNTER.get().m_20615_(serverLevel);
    }

    private static BasicVampireEntity spawnBasicVampireNear(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        return ModEntities.VAMPIRE.get().m_20615_(serverLevel);
    }

    /**
     * Picks five escorts 15% of the time and three otherwise.
     */
    private static int escortCount(RandomSource random) {
        return random.m_188501_() < 0.15F ? 5 : 3;
    }

    private static BlockPos escortTarget(ServerLevel serverLevel, BlockPos center, RandomSource random) {
        // Offsets run from -4 to 4 on each axis. The (0, 0) case is moved to dx 2 so that no
        // escort lands on the leader's own column.
        int dx = random.m_188503_(9) - 4;
        int dz = random.m_188503_(9) - 4;
        if (dx == 0 && dz == 0) {
            dx = 2;
        }

        BlockPos surface = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.m_7918_(dx, 0, dz));
        if (serverLevel.m_6425_(surface).m_76178_() && serverLevel.m_6425_(surface.m_7495_()).m_76178_()) {
            return surface;
        }

        // If the offset surface fails the check, the escort goes to the leader's own position
        // instead, so several escorts can stack there.
        return center;
    }

    private static void applyHunterLeaderAndEscorts(ServerLevel serverLevel, ServerPlayer serverPlayer, AdvancedHunterEntity leader) {
        // Reads the leader's held item before the equipment below replaces it. Moved after the
        // MAINHAND set, it would always see the new item. A crossbow wielder gets the enhanced
        // double crossbow and an empty off hand; any other leader gets two enhanced axes.
        Item weapon = leader.m_21205_() == null ? null : leader.m_21205_().m_41720_();
        boolean leaderUsesCrossbow = weapon instanceof VampirismCrossbowItem
                || weapon instanceof CrossbowItem;

        // onLeaderDeath checks this tag before raising the killer's omen, and PatrolCleanupHandler
        // purges entities that carry it.
        leader.getPersistentData().m_128379_(HUNTER_LEADER_TAG, true);
        leader.m_21530_();
        // The three trailing flags are ambient, visible particles and show icon, so the leader's
        // effect is non-ambient with hidden particles.
        leader.m_7292_(new MobEffectInstance(
                ModEffects.BAD_OMEN_HUNTER.get(),
                LEADER_OMEN_DURATION,
                0,
                false,
                false,
                true
        ));

        leader.m_8061_(EquipmentSlot.HEAD, VReference.HUNTER_FACTION.getVillageData().getBanner());
        leader.m_8061_(EquipmentSlot.CHEST, ModItems.HUNTER_COAT_CHEST_ULTIMATE.get().m_7968_());
        if (leaderUsesCrossbow) {
            leader.m_8061_(EquipmentSlot.MAINHAND, ModItems.ENHANCED_DOUBLE_CROSSBOW.get().m_7968_());
            leader.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        } else {
            leader.m_8061_(EquipmentSlot.MAINHAND, ModItems.HUNTER_AXE_ENHANCED.get().m_7968_());
            leader.m_8061_(EquipmentSlot.OFFHAND, ModItems.HUNTER_AXE_ENHANCED.get().m_7968_());
        }

        int escortCount = escortCount(leader.m_217043_());
        // Read once, after the leader was placed, so every escort is scattered around the same
        // point.
        BlockPos center = leader.m_20183_();

        for (int i = 0; i < escortCount; i++) {
            BasicHunterEntity escort = spawnBasicHunterNear(serverLevel, serverPlayer);

            if (escort != null) {
                BlockPos target = escortTarget(serverLevel, center, leader.m_217043_());
                moveToSurface(escort, target);

                escort.m_21530_();
                // PatrolCleanupHandler matches on this literal string.
                escort.getPersistentData().m_128379_("vco_hunter_patrol_escort", true);
            }
        }

        // Runs only after all escorts exist. The hunter path passes true and the vampire path
        // passes false.
        EliteVillageHelper.maybePromoteEscorts(serverLevel, leader, true);
    }

    /**
     * Follows the same steps as the hunter setup. Here the leader always gets a random cloak,
     * empty legs, feet and off hand, and a fixed main-hand item, and each escort also gets a fixed
     * main-hand item.
     */
    private static void applyVampireLeaderAndEscorts(ServerLevel serverLevel, ServerPlayer serverPlayer, AdvancedVampireEntity leader) {
        leader.getPersistentData().m_128379_(VAMPIRE_LEADER_TAG, true);
        leader.m_21530_();
        leader.m_7292_(new MobEffectInstance(
                ModEffects.BAD_OMEN_VAMPIRE.get(),
                LEADER_OMEN_DURATION,
                0,
                false,
                false,
                true
        ));

        leader.m_8061_(EquipmentSlot.HEAD, VReference.VAMPIRE_FACTION.getVillageData().getBanner());
        leader.m_8061_(EquipmentSlot.CHEST, randomVampireCloak(leader.m_217043_()));
        leader.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
        leader.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        leader.m_8061_(EquipmentSlot.MAINHAND, Items.f_42388_.m_7968_());
        leader.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);

        int escortCount = escortCount(leader.m_217043_());
        BlockPos center = leader.m_20183_();

        for (int i = 0; i < escortCount; i++) {
            BasicVampireEntity escort = spawnBasicVampireNear(serverLevel, serverPlayer);

            if (escort != null) {
                BlockPos target = escortTarget(serverLevel, center, leader.m_217043_());
                moveToSurface(escort, target);

                escort.m_21530_();
                escort.getPersistentData().m_128379_("vco_vampire_patrol_escort", true);
                escort.m_8061_(EquipmentSlot.MAINHAND, Items.f_42383_.m_7968_());
            }
        }

        EliteVillageHelper.maybePromoteEscorts(serverLevel, leader, false);
    }

    @SubscribeEvent
    public static void onLeaderDeath(LivingDeathEvent livingDeathEvent) {
        // These three handlers run for every death, whether or not a player made the kill.
        PatrolAdvancementSupport.handleDeath(livingDeathEvent);
        WerewolfOmenSupport.handleWerewolfDeath(livingDeathEvent);
        EliteVillageHelper.handleEliteEscortDeath(livingDeathEvent);

        Entity killer = livingDeathEvent.getSource().m_7639_();
        if (!(killer instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (livingDeathEvent.getEntity() instanceof AdvancedHunterEntity leader
                && leader.getPersistentData().m_128471_(HUNTER_LEADER_TAG)) {
            PatrolAdvancementSupport.confirmHunterLeaderKill(serverPlayer, leader);

            MobEffectInstance existing = serverPlayer.m_21124_(ModEffects.BAD_OMEN_HUNTER.get());
            // With no current omen the amplifier is 0. An existing amplifier of 2 becomes 3, and 4
            // stays 4 because of the min with MAX_OMEN_AMPLIFIER.
            int amplifier = existing == null ? 0 : Math.min(existing.m_19564_() + 1, MAX_OMEN_AMPLIFIER);
            // Unlike the leader's effect, the player's effect shows particles, and it always
            // restarts at the full PLAYER_OMEN_DURATION.
            serverPlayer.m_7292_(new MobEffectInstance(
                    ModEffects.BAD_OMEN_HUNTER.get(),
                    PLAYER_OMEN_DURATION,
                    amplifier,
                    false,
                    true,
                    true
            ));
            // Returning here stops a hunter leader's death from also running the vampire branch.
            return;
        }

        // A vampire leader kill raises the vampire omen the same way, but makes no advancement
        // confirmation call.
        if (livingDeathEvent.getEntity() instanceof AdvancedVampireEntity leader
                && leader.getPersistentData().m_128471_(VAMPIRE_LEADER_TAG)) {
            MobEffectInstance existing = serverPlayer.m_21124_(ModEffects.BAD_OMEN_VAMPIRE.get());
            int amplifier = existing == null ? 0 : Math.min(existing.m_19564_() + 1, MAX_OMEN_AMPLIFIER);
            serverPlayer.m_7292_(new MobEffectInstance(
                    ModEffects.BAD_OMEN_VAMPIRE.get(),
                    PLAYER_OMEN_DURATION,
                    amplifier,
                    false,
                    true,
                    true
            ));
        }
    }

    private static ItemStack randomVampireCloak(RandomSource random) {
        RegistryObject<Item>[] cloaks = new RegistryObject[]{
                ModItems.VAMPIRE_CLOAK_BLACK_BLUE,
                ModItems.VAMPIRE_CLOAK_BLACK_RED,
                ModItems.VAMPIRE_CLOAK_BLACK_WHITE,
                ModItems.VAMPIRE_CLOAK_RED_BLACK,
                ModItems.VAMPIRE_CLOAK_WHITE_BLACK
        };

        // Each of the five cloaks has an equal 1-in-5 chance.
        return cloaks[random.m_188503_(cloaks.length)].get().m_7968_();
    }

    /**
     * If anything is thrown during setup, abort runs instead of end(leader) and the throwable is
     * rethrown. This way each begin is matched by exactly one of end or abort.
     */
    public static void makeHunterLeaderAndSpawnEscorts(ServerLevel serverLevel, ServerPlayer serverPlayer, AdvancedHunterEntity leader) {
        WarfarePatrols.begin();
        try {
            applyHunterLeaderAndEscorts(serverLevel, serverPlayer, leader);
            WarfarePatrols.end(leader);
        } catch (Throwable throwable) {
            WarfarePatrols.abort();
            throw throwable;
        }
    }

    public static void makeVampireLeaderAndSpawnEscorts(ServerLevel serverLevel, ServerPlayer serverPlayer, AdvancedVampireEntity leader) {
        WarfarePatrols.begin();
        try {
            applyVampireLeaderAndEscorts(serverLevel, serverPlayer, leader);
            WarfarePatrols.end(leader);
        } catch (Throwable throwable) {
            WarfarePatrols.abort();
            throw throwable;
        }
    }
}
