/*
 * Runs an infection cycle for villagers. captured takes a totem's village area, spawns villagers
 * until at least three ordinary ones are present, and infects each one. infect stores an expiry
 * tick 600 ticks ahead in the WarfareFactions tag. Once that tick passes, the tick handler copies
 * the villager into a LycanRegistry.TYPE entity, or drops the infection if 1200 more ticks have
 * gone by. restore and provoke turn a LycanthropeVillager back into a villager or into a werewolf
 * survivalist, and every swap goes through replace.
 */
package co.ralsaren.lycan;

import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.werewolves.api.entities.werewolf.IVillagerTransformable;
import de.teamlapen.werewolves.core.ModEffects;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Infects villagers and swaps them for lycanthrope villagers once the infection runs out. */
@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class Lycanthropy {
    /**
     * Tag key holding the tick at which the infection ends; its mere presence also marks a
     * villager as already infected.
     */
    public static final String INFECTION = "vco_lycan_infection_until";
    /**
     * UUIDs of villagers currently inside replace; a failed add makes a nested second replace of
     * the same villager return false.
     */
    private static final Set<UUID> CONVERTING = new HashSet<>();

    /**
     * Accepts only Villager instances whose type is exactly EntityType.f_20492_ and for which
     * m_6084_ holds, so entities of any other type are rejected even if they extend Villager.
     */
    public static boolean ordinary(Entity entity) {
        return entity instanceof Villager && entity.m_6095_() == EntityType.f_20492_ && entity.m_6084_();
    }

    /** Tops a captured village up to three villagers and infects all of them. */
    public static void captured(TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        var area = totem.getVillageArea();
        var villagers = new ArrayList<>(level.m_6443_(Villager.class, area, Lycanthropy::ordinary));
        // Number to add, e.g. one villager found gives 3 - 1 = 2, while five found gives max(0,
        // -2) = 0.
        int missing = Math.max(0, 3 - villagers.size());
        for (int i = 0; i < missing; i++) {
            var villager = EntityType.f_20492_.m_20615_(level);
            if (villager == null) break;
            // The loop index is passed as offset so each new villager starts its search at a
            // different angle.
            if (place(level, villager, area, totem.m_58899_(), i)) {
                ForgeEventFactory.onFinalizeSpawn(villager, level, level.m_6436_(villager.m_20183_()), MobSpawnType.EVENT, null, null);
                // Only villagers the level accepts join the list, so an add that fails leaves
                // nothing to infect.
                if (level.m_7967_(villager)) villagers.add(villager);
            }
        }
        // Villagers that were already there are infected as well; infect skips any that already
        // carry the key.
        villagers.forEach(Lycanthropy::infect);
    }

    /**
     * Searches rings of radius 1 to 16 around center, with 16 points per ring spaced pi/8 apart.
     * Each point is tried at the center's height and at the heightmap height. It returns true at
     * the first spot inside area whose block below passes m_60783_ upward, whose feet fluid passes
     * m_76178_, and where the positioned villager passes both level checks.
     */
    private static boolean place(ServerLevel level, Villager villager, AABB area, BlockPos center, int offset) {
        for (int radius = 1; radius <= 16; radius++) for (int step = 0; step < 16; step++) {
            // offset * 5 shifts the start by five steps, e.g. offset 1 at step 0 gives 5*pi/8,
            // about 112.5 degrees.
            double angle = (step + offset * 5) * Math.PI / 8;
            int x = center.m_123341_() + (int) Math.round(radius * Math.cos(angle));
            int z = center.m_123343_() + (int) Math.round(radius * Math.sin(angle));
            for (int y : new int[]{center.m_123342_(), level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z)}) {
                // Tests the centre of the cell just above y, so a spot is judged by its middle
                // rather than its corner.
                if (!area.m_82393_(x + .5, y + .1, z + .5)) continue;
                var feet = new BlockPos(x, y, z);
                if (!level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)
                        || !level.m_6425_(feet).m_76178_()) continue;
                villager.m_7678_(x + .5, y, z + .5, level.f_46441_.m_188501_() * 360, 0);
                if (level.m_45786_(villager) && !level.m_46855_(villager.m_20191_())) return true;
            }
        }
        return false;
    }

    public static void suppressNativeTransformation(Villager target) {
        ((IVillagerTransformable) target).setWerewolfFaction(false);
    }

    public static void infect(Villager villager) {
        if (!ordinary(villager) || !(villager.m_9236_() instanceof ServerLevel level)) return;
        // Returning early keeps a second infect call from resetting a running timer.
        if (WarfareFactions.tag(villager).m_128441_(INFECTION)) {
            return;
        }
        suppressNativeTransformation(villager);
        // Expiry is now plus 600, the same length as the effect added next.
        WarfareFactions.tag(villager).m_128356_(INFECTION, level.m_46467_() + 600L);
        villager.m_7292_(new MobEffectInstance(ModEffects.LUPUS_SANGUINEM.get(), 600, 0, false, true, true));
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        // These two run before the villager check, so they see every living entity's tick.
        LycanWolfRecovery.tick(event);
        LycanManualAndTimerFix.manual(event);
        if (!(event.getEntity() instanceof Villager villager) || !ordinary(villager) || !(villager.m_9236_() instanceof ServerLevel level)) return;
        var data = WarfareFactions.tag(villager);
        // Runs before the key is read, so anything it writes to the tag counts on this same tick.
        LycanManualAndTimerFix.freezeInfection(villager, data, level);
        if (!data.m_128441_(INFECTION)) return;
        long expiry = data.m_128454_(INFECTION), now = level.m_46467_();
        // E.g. infected at tick 1000 gives expiry 1600. The swap is attempted on ticks 1600
        // through 2799, and from 2800 the infection is dropped.
        if (now < expiry) return;
        // Too late to transform: the infection simply wears off.
        if (now >= expiry + 1200L) {
            data.m_128473_(INFECTION);
            villager.m_21195_(ModEffects.LUPUS_SANGUINEM.get());
            return;
        }
        var lycan = LycanRegistry.TYPE.m_20615_(level);
        if (lycan == null) return;
        copyVillager(villager, lycan);
        // Set after copyVillager, which strips this key from the copied data, so it is not
        // overwritten.
        lycan.returnAt(expiry + 1200L);
        replace(villager, lycan);
    }

    /**
     * Saves source, drops UUID, id and vco_lycan_return_at so the replacement keeps its own
     * identity and timer, then loads the rest. It also clears the infection key and effect on the
     * copy.
     */
    private static void copyVillager(Villager source, Villager replacement) {
        var tag = new CompoundTag();
        source.m_20240_(tag);
        tag.m_128473_("UUID");
        tag.m_128473_("id");
        tag.m_128473_("vco_lycan_return_at");
        replacement.m_20258_(tag);
        suppressNativeTransformation(replacement);
        WarfareFactions.tag(replacement).m_128473_(INFECTION);
        replacement.m_21195_(ModEffects.LUPUS_SANGUINEM.get());
    }

    /** Turns a lycanthrope villager back into an ordinary villager. */
    public static void restore(LycanthropeVillager source) {
        if (!(source.m_9236_() instanceof ServerLevel level)) return;
        var villager = EntityType.f_20492_.m_20615_(level);
        if (villager == null) return;
        copyVillager(source, villager);
        replace(source, villager);
    }

    /**
     * Returns replace's result; if replace refuses, the wolf is never added to the level.
     */
    public static boolean provoke(LycanthropeVillager villager, Player attacker) {
        if (!(villager.m_9236_() instanceof ServerLevel level)) return false;
        BasicWerewolfEntity.Survivalist blackWolf = ModEntities.WEREWOLF_SURVIVALIST.get().m_20615_(level);
        if (blackWolf == null) return false;
        blackWolf.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), villager.m_146908_(), villager.m_146909_());
        ForgeEventFactory.onFinalizeSpawn(blackWolf, level, level.m_6436_(blackWolf.m_20183_()), MobSpawnType.CONVERSION, null, null);
        blackWolf.m_6593_(villager.m_7770_());
        blackWolf.m_20340_(villager.m_20151_());
        blackWolf.m_21530_();
        LycanWolfRecovery.mark(villager, blackWolf);
        // Attackers whose faction value is 2 are not made the wolf's target.
        if (WarfareFactions.faction(attacker) != 2) {
            blackWolf.m_6710_(attacker);
            blackWolf.m_6703_(attacker);
        }
        return replace(villager, blackWolf);
    }

    /**
     * Refuses when the villager is outside a server level, fails m_6084_, or is already being
     * converted. The villager is removed with m_146870_ only after the level accepts mob, so a
     * failed add leaves it in place.
     */
    private static boolean replace(Villager villager, Mob mob) {
        if (!(villager.m_9236_() instanceof ServerLevel level) || !villager.m_6084_() || !CONVERTING.add(villager.m_20148_())) return false;
        try {
            var tradingPlayer = villager.m_7962_();
            if (tradingPlayer instanceof ServerPlayer player) player.m_6915_();
            villager.m_7189_(null);
            if (!level.m_7967_(mob)) return false;
            villager.m_146870_();
            return true;
        } finally {
            // Runs on every path, including the early false return, so the UUID never stays
            // blocked.
            CONVERTING.remove(villager.m_20148_());
        }
    }

    /**
     * Separate listener on the same tick event that only forwards to LycanTakeoverFix.manualPre.
     */
    @SubscribeEvent
    public static void manualInfectionPre(LivingEvent.LivingTickEvent event) {
        LycanTakeoverFix.manualPre(event);
    }
}
