/*
 * Steers patrol members toward their leaders on the server side. Each living-entity tick first
 * goes to WarfarePatrols.follow, and this handler continues only if that call returns false, and
 * then only when the entity's f_19797_ counter is a multiple of 10. Membership lives in boolean
 * flags in each entity's persistent data. Hunters and vampires tag themselves as escorts when they
 * first come near a tagged leader, while werewolf members arrive already tagged. A nearest-leader
 * search picks whom to follow, and a paced follow step issues the movement order; tagged werewolf
 * leaders are also given a target or a short wander.
 */
package co.ralsaren.hunterpatrols;

import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.werewolves.AdvancedWerewolfEntity;

import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.hunter.BasicHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VcoHunterPatrols.MOD_ID)
public final class PatrolFollowHandler {
    private static final String HUNTER_LEADER_TAG = "vco_hunter_patrol_leader";
    private static final String VAMPIRE_LEADER_TAG = "vco_vampire_patrol_leader";
    /**
     * The vampire escort key is repeated as a literal in PatrolVampireAI, and both must stay equal
     * for that bravery step to see joined vampires. The werewolf keys used below as literals must
     * likewise match WerewolfPatrolHandler's tags.
     */
    private static final String HUNTER_ESCORT_TAG = "vco_hunter_patrol_escort";
    private static final String VAMPIRE_ESCORT_TAG = "vco_vampire_patrol_escort";

    private PatrolFollowHandler() {
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        if (WarfarePatrols.follow(event)) {
            return;
        }
        Entity entity = event.getEntity();
        if (entity.f_19797_ % 10 != 0) {
            return;
        }
        Level level = entity.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // The werewolf checks are separate ifs, so an entity carrying both werewolf tags is both
        // moved as an escort and driven as a leader. The hunter and vampire branches exclude each
        // other.
        if (entity instanceof Mob mob
                && mob.getPersistentData().m_128471_("vco_werewolf_patrol_escort")) {
            followWerewolf(serverLevel, mob);
        }
        if (entity instanceof AdvancedWerewolfEntity leader
                && leader.getPersistentData().m_128471_("vco_werewolf_patrol_leader")) {
            driveWerewolfLeader(serverLevel, leader);
        }
        if (entity instanceof BasicHunterEntity hunter) {
            followHunter(serverLevel, hunter);
        } else if (entity instanceof BasicVampireEntity vampire) {
            followVampire(serverLevel, vampire);
        }
    }

    private static void followHunter(ServerLevel serverLevel, BasicHunterEntity hunter) {
        AdvancedHunterEntity leader = nearestHunterLeader(serverLevel, hunter, 64.0);
        if (leader == null) {
            return;
        }

        // An untagged hunter joins only within 12 of the leader, since 144 is a squared distance,
        // matching the radius-squared start in the leader search. Once tagged, it follows from
        // anywhere the 64 search still finds the leader. For example, at 30 away it follows only
        // if it is already tagged.
        boolean tagged = hunter.getPersistentData().m_128471_(HUNTER_ESCORT_TAG);
        double distance = hunter.m_20280_(leader);
        if (!tagged) {
            if (distance > 144.0) {
                return;
            }
            hunter.getPersistentData().m_128379_(HUNTER_ESCORT_TAG, true);
        }

        follow(hunter, leader, distance);
    }

    private static void followVampire(ServerLevel serverLevel, BasicVampireEntity vampire) {
        // This runs before the leader lookup, so tagged vampires are kept brave even with no
        // leader nearby.
        PatrolVampireAI.keepPatrolVampireBrave(vampire);

        AdvancedVampireEntity leader = nearestVampireLeader(serverLevel, vampire, 64.0);
        if (leader == null) {
            return;
        }

        boolean tagged = vampire.getPersistentData().m_128471_(VAMPIRE_ESCORT_TAG);
        double distance = vampire.m_20280_(leader);
        if (!tagged) {
            if (distance > 144.0) {
                return;
            }
            vampire.getPersistentData().m_128379_(VAMPIRE_ESCORT_TAG, true);
        }

        follow(vampire, leader, distance);
    }

    /**
     * Only a follower farther than 5 from the leader (25 squared) is moved. Beyond 16 (256
     * squared) it uses speed 1.35, otherwise 1.15; for example, a squared distance of 100 gives
     * 1.15 and 400 gives 1.35.
     */
    private static void follow(Mob follower, Entity leader, double distance) {
        // Escorts with a target keep fighting instead of following.
        if (follower.m_5448_() != null) {
            return;
        }
        if (distance > 25.0) {
            double speed = distance > 256.0 ? 1.35 : 1.15;
            follower.m_21573_().m_5624_(leader, speed);
        }
    }

    /**
     * Scans the follower's box inflated by the radius and keeps only tagged candidates. It picks
     * the smallest squared distance below radius squared (4096 for 64), so box corners beyond a
     * true 64 are dropped. On a tie the earlier list entry wins, and null means no leader was
     * found.
     */
    private static AdvancedHunterEntity nearestHunterLeader(ServerLevel serverLevel, Entity follower, double radius) {
        List<AdvancedHunterEntity> leaders = serverLevel.m_45976_(AdvancedHunterEntity.class,
                follower.m_20191_().m_82400_(radius));
        AdvancedHunterEntity best = null;
        double bestDistance = radius * radius;
        for (AdvancedHunterEntity candidate : leaders) {
            if (!candidate.getPersistentData().m_128471_(HUNTER_LEADER_TAG)) {
                continue;
            }
            double distance = follower.m_20280_(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * This is the same search as nearestHunterLeader, using the vampire leader key.
     */
    private static AdvancedVampireEntity nearestVampireLeader(ServerLevel serverLevel, Entity follower, double radius) {
        List<AdvancedVampireEntity> leaders = serverLevel.m_45976_(AdvancedVampireEntity.class,
                follower.m_20191_().m_82400_(radius));
        AdvancedVampireEntity best = null;
        double bestDistance = radius * radius;
        for (AdvancedVampireEntity candidate : leaders) {
            if (!candidate.getPersistentData().m_128471_(VAMPIRE_LEADER_TAG)) {
                continue;
            }
            double distance = follower.m_20280_(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Werewolf escorts are tagged when spawned, so unlike hunters and vampires there is no
     * 12-distance join step here.
     */
    private static void followWerewolf(ServerLevel serverLevel, Mob follower) {
        AdvancedWerewolfEntity leader = nearestWerewolfLeader(serverLevel, follower, 64.0);
        if (leader == null) {
            return;
        }

        double distance = follower.m_20280_(leader);
        followWerewolfPaced(follower, leader, distance);
    }

    private static AdvancedWerewolfEntity nearestWerewolfLeader(ServerLevel serverLevel, Entity follower, double radius) {
        List<AdvancedWerewolfEntity> leaders = serverLevel.m_45976_(AdvancedWerewolfEntity.class,
                follower.m_20191_().m_82400_(radius));
        AdvancedWerewolfEntity best = null;
        double bestDistance = radius * radius;
        for (AdvancedWerewolfEntity candidate : leaders) {
            if (!candidate.getPersistentData().m_128471_("vco_werewolf_patrol_leader")) {
                continue;
            }
            double distance = follower.m_20280_(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * This is looser and slower than follow. No order is given while the escort has a target or is
     * within 6 (36 squared); the speed is 0.82 beyond 15 (225) and 0.62 otherwise, so a squared
     * distance of 100 gives 0.62.
     */
    private static void followWerewolfPaced(Mob follower, Entity leader, double distance) {
        if (follower.m_5448_() != null || distance <= 36.0) {
            return;
        }

        double speed = distance > 225.0 ? 0.82 : 0.62;
        follower.m_21573_().m_5624_(leader, speed);
    }

    /**
     * Gives a leader with no target the nearest player within 20, provided m_7500_ and m_5833_ are
     * both false for that player. If m_5448_ is set afterwards the method stops; otherwise the
     * leader wanders.
     */
    private static void driveWerewolfLeader(ServerLevel serverLevel, AdvancedWerewolfEntity leader) {
        if (leader.m_5448_() == null) {
            Player nearestPlayer = serverLevel.m_45930_(leader, 20.0);
            if (nearestPlayer != null && !nearestPlayer.m_7500_()
                    && !nearestPlayer.m_5833_()) {
                leader.m_6710_(nearestPlayer);
            }
        }
        if (leader.m_5448_() != null) {
            return;
        }

        PathNavigation navigation = leader.m_21573_();
        // Speed 0.72 is applied on every pass. The method then returns while m_26571_ is false, so
        // a new wander point is chosen only once it reports true.
        navigation.m_26517_(0.72);
        if (!navigation.m_26571_()) {
            return;
        }

        RandomSource random = leader.m_217043_();
        // Offsets each horizontal axis by m_188503_(25) minus 12 and lifts the point to the
        // MOTION_BLOCKING_NO_LEAVES surface. It walks to the block centre only if m_6425_ at that
        // point passes m_76178_; otherwise nothing happens until the next tenth tick.
        int offsetX = random.m_188503_(25) - 12;
        int offsetZ = random.m_188503_(25) - 12;
        BlockPos target = leader.m_20183_().m_7918_(offsetX, 0, offsetZ);
        target = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target);
        if (serverLevel.m_6425_(target).m_76178_()) {
            navigation.m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 0.72);
        }
    }
}
