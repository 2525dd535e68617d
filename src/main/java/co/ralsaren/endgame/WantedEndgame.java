/*
 * Tracks a wanted journey for patrol-leader mobs in their persistent data. When a leader climbs
 * while well below the build top, a nearby same-faction player who passes EndgameGate.ready
 * becomes its owner. WantedJourney then advances the state under TAG on each move, until the
 * leader reaches the top near that owner and later comes back near the bottom, which queues a
 * wanted entry for the owner in EndgameData. Position jumps, load-time mismatches, leader or
 * dimension mismatches and fresh additions invalidate the journey by dropping TAG and setting a
 * blocking flag. preserve reports whether a journey is still live, and discardUnlessWanted removes
 * the entity when it is not.
 */
package co.ralsaren.endgame;

import de.teamlapen.vampirism.api.VampirismAPI;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class WantedEndgame {
    public static final String TAG = "vco_endgame_wanted";
    /**
     * Set by invalidate; while present, moved neither starts nor advances a journey until the
     * leader is well below the top and moving vertically.
     */
    private static final String BLOCKED = "vco_endgame_position_invalid";

    private static String faction(Entity entity) {
        var faction = VampirismAPI.factionRegistry().getFaction(entity);
        return faction == null ? "" : faction.getID().m_135815_();
    }

    /**
     * Returns the first of hunter, vampire and werewolf whose patrol-leader flag is set, in that
     * order, or a blank string for non-mobs, entities without a level and levels failing the
     * m_5776_ check.
     */
    public static String leaderFaction(Entity entity) {
        if (!(entity instanceof Mob) || entity.m_9236_() == null || entity.m_9236_().m_5776_()) {
            return "";
        }
        for (String faction : new String[]{"hunter", "vampire", "werewolf"}) {
            if (entity.getPersistentData().m_128471_("vco_" + faction + "_patrol_leader")) {
                return faction;
            }
        }
        return "";
    }

    public static boolean preserve(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        CompoundTag state = entity.getPersistentData().m_128469_(TAG);
        // Kept while an owner is recorded and either the top is not yet reached or game time has
        // not passed the expiry set at the top; the inclusive comparison matches step, which
        // invalidates only once time is strictly later.
        return state.m_128403_("owner") && (!state.m_128471_("top") || level.m_46467_() <= state.m_128454_("expires"));
    }

    public static void discardUnlessWanted(Entity entity) {
        if (!preserve(entity)) {
            entity.m_146870_();
        }
    }

    public static void externalPosition(Entity entity, double x, double y, double z) {
        // Any change of position invalidates a leader; testing not-less-than also treats a NaN
        // distance as a move.
        if (!leaderFaction(entity).isEmpty() && !(entity.m_20182_().m_82557_(new Vec3(x, y, z)) < 1.0E-12)) {
            invalidate(entity);
        }
    }

    public static void invalidate(Entity entity) {
        if (leaderFaction(entity).isEmpty()) {
            return;
        }
        entity.getPersistentData().m_128473_(TAG);
        entity.getPersistentData().m_128379_(BLOCKED, true);
    }

    private static boolean sameFaction(Entity entity, ServerPlayer player) {
        return leaderFaction(entity).equals(faction(player));
    }

    public static void pushed(Entity entity, Entity source) {
        if (!(source instanceof ServerPlayer player) || !(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag state = entity.getPersistentData().m_128469_(TAG);
        // Only the recorded owner counts, and only if the top was reached, the leader is within
        // two blocks of the level's top height, and the player shares the faction and passes the
        // gate.
        if (!state.m_128403_("owner") || !state.m_128342_("owner").equals(player.m_20148_())
                || !state.m_128471_("top") || entity.m_20186_() < level.m_151558_() - 2
                || !sameFaction(entity, player) || !EndgameGate.ready(player)) {
            return;
        }
        // The compound read for TAG is the stored one when present, so these writes land in the
        // entity's persistent data.
        state.m_128356_("push", level.m_46467_());
        state.m_128379_("pushed", true);
    }

    public static void moved(Entity entity, Vec3 previous) {
        if (!(entity.m_9236_() instanceof ServerLevel level) || leaderFaction(entity).isEmpty()) {
            return;
        }
        double y = entity.m_20186_();
        double verticalStep = y - previous.f_82480_;
        int top = level.m_151558_();
        int bottom = level.m_141937_();
        var data = entity.getPersistentData();
        if (data.m_128471_(BLOCKED)) {
            // The block lifts only once the leader is more than 16 below the top and has moved
            // vertically by over 0.001; the same call then carries on and may start a new journey.
            if (y < top - 16 && Math.abs(verticalStep) > 0.001) {
                data.m_128473_(BLOCKED);
            } else {
                return;
            }
        }
        CompoundTag state = data.m_128469_(TAG);
        if (!state.m_128403_("owner")) {
            // verticalStep is y minus the previous y, so a new journey needs an upward move of
            // more than 0.001 while still below top - 16.
            if (y >= top - 16 || verticalStep <= 0.001) {
                return;
            }
            // Candidates must be within 16 blocks (squared distance 256), share the leader's
            // faction and pass the gate.
            var candidates = level.m_6907_().stream()
                    .filter(player -> !player.m_5833_() && player.m_20280_(entity) <= 256.0
                            && sameFaction(entity, player) && EndgameGate.ready(player)).toList();
            ServerPlayer selected = null;
            // The mob's current target wins if it is a candidate; otherwise a lone candidate is
            // taken, and two or more without a qualifying target start nothing.
            if (entity instanceof Mob mob && mob.m_5448_() instanceof ServerPlayer target && candidates.contains(target)) {
                selected = target;
            }
            if (selected == null && candidates.size() == 1) {
                selected = candidates.get(0);
            }
            if (selected == null) {
                return;
            }
            state = new CompoundTag();
            state.m_128362_("owner", selected.m_20148_());
            state.m_128362_("leader", entity.m_20148_());
            state.m_128359_("dimension", level.m_46472_().m_135782_().toString());
            state.m_128347_("startY", previous.f_82480_);
            data.m_128365_(TAG, state);
        }
        // Checked on every move, so a tag naming another leader or dimension invalidates instead
        // of continuing.
        if (!state.m_128342_("leader").equals(entity.m_20148_())
                || !state.m_128461_("dimension").equals(level.m_46472_().m_135782_().toString())) {
            invalidate(entity);
            return;
        }
        long time = level.m_46467_();
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(state.m_128342_("owner"));
        // Only evaluated before the top is reached; needing y of at least top - 1 is stricter than
        // the top - 2 in step, so with a top of 320 the top is marked only at y 319 or above.
        boolean near = !state.m_128471_("top") && y >= top - 1 && owner != null
                && owner.m_9236_() == level && owner.m_20280_(entity) <= 256.0
                && sameFaction(entity, owner) && EndgameGate.ready(owner);
        WantedJourney.Result result = WantedJourney.step(state, top, bottom, y, verticalStep,
                time, near, entity.m_20096_(), entity.m_20159_() || entity.m_20072_()
                        || entity.m_20077_() || entity.m_20068_());
        if (result == WantedJourney.Result.COMPLETE) {
            EndgameData.get(level.m_7654_()).queue(state.m_128342_("owner"), "wanted");
        }
        // Completion and invalid results both drop the tag without setting the block flag, so the
        // next qualifying climb can begin a new journey.
        if (result != WantedJourney.Result.KEEP) {
            data.m_128473_(TAG);
            return;
        }
        // Saved so loaded can compare the entity's position on load against it.
        state.m_128347_("x", entity.m_20185_());
        state.m_128347_("y", entity.m_20186_());
        state.m_128347_("z", entity.m_20189_());
        state.m_128379_("position", true);
    }

    public static void loaded(Entity entity, boolean added) {
        // A leader being added loses any journey and becomes blocked, whatever its tag holds.
        if (added) {
            invalidate(entity);
            return;
        }
        if (leaderFaction(entity).isEmpty()) {
            return;
        }
        CompoundTag state = entity.getPersistentData().m_128469_(TAG);
        if (state.m_128471_("position")) {
            Vec3 expected = new Vec3(state.m_128459_("x"), state.m_128459_("y"), state.m_128459_("z"));
            // A leader found more than 0.01 blocks (squared 1e-4) from its last recorded position
            // is invalidated.
            if (entity.m_20182_().m_82557_(expected) > 1.0E-4) {
                invalidate(entity);
            }
        }
    }
}
