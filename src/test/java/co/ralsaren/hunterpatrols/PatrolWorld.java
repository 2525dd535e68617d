/*
 * Static steps shared by patrol and lunar tests: join builds a one-player server and level reaches
 * its level. attempt drives a repeatable spawn tick, all and tagged find living mobs, mob places
 * one, kill finishes it, and granted reads advancements under vco_hunter_raids.
 */
package co.ralsaren.hunterpatrols;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Short world steps shared by the patrol and lunar tests. */
public final class PatrolWorld {
    private PatrolWorld() {
    }

    public static ServerPlayer join(Path dir) {
        MinecraftServer server = new MinecraftServer(dir);
        server.setOutput(null);
        return server.addPlayer("Steve");
    }

    public static ServerLevel level(ServerPlayer p) {
        return (ServerLevel) p.m_9236_();
    }

    /** Night with the nightly lunar roll already spent, so no event runs. */
    public static void quietNight(ServerPlayer p) {
        p.m_20194_().runCommand("vco_test night");
        p.m_20194_().runCommand("vco_test event stop");
    }

    /** One server tick in which the player's tick counter reads tick and the level random starts from seed. */
    public static void attempt(ServerPlayer p, int tick, long seed) {
        p.f_19797_ = tick - 1; // the game counts the tick just before the entity ticks
        level(p).f_46441_.m_188584_(seed);
        p.m_20194_().tick();
    }

    public static <T> List<T> all(ServerLevel level, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Entities for which m_6084_ is false are left out, so killed mobs vanish from results.
        for (Entity e : level.m_8583_()) if (type.isInstance(e) && e.m_6084_()) out.add(type.cast(e));
        return out;
    }

    public static List<Mob> tagged(ServerLevel level, String tag) {
        List<Mob> out = new ArrayList<>();
        // Mobs match by the boolean flag that mob sets in their persistent data.
        for (Mob m : all(level, Mob.class)) if (m.getPersistentData().m_128471_(tag)) out.add(m);
        return out;
    }

    public static <T extends Mob> T mob(ServerLevel level, EntityType<T> type, double x, double z, String tag) {
        T m = type.m_20615_(level);
        // Every mob stands at the level's ground height whatever its x and z; a null tag gives an
        // untagged mob.
        m.m_6034_(x, level.getGroundY(), z);
        if (tag != null) m.getPersistentData().m_128379_(tag, true);
        level.m_7967_(m);
        return m;
    }

    public static void kill(LivingEntity victim, Entity killer) {
        // The damage is far beyond any health. The source is named "player" even for a mob killer,
        // yet onlyTaggedLeadersKilledByAPlayerCount shows a mob's kill earns nothing.
        victim.m_6469_(new DamageSource("player", killer), 1.0E6F);
    }

    public static boolean granted(ServerPlayer p, String advancement, String criterion) {
        var adv = p.m_20194_().m_129889_().m_136041_(new ResourceLocation("vco_hunter_raids", advancement));
        var progress = p.m_8960_().m_135996_(adv);
        // A null criterion asks for the whole advancement through m_8193_; otherwise only the
        // named criterion is checked.
        return criterion == null ? progress.m_8193_() : progress.isGranted(criterion);
    }
}
