/*
 * Decides whether a player has earned the endgame and grants its advancements. A player is ready
 * only when every listed vco_hunter_raids advancement, and every other loaded advancement in the
 * raids and patrols namespaces apart from the endgame ones, is complete. unlock and complete both
 * re-check this before awarding anything.
 */
package co.ralsaren.endgame;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class EndgameGate {

    /**
     * Paths under vco_hunter_raids that must exist and be done; a path with no loaded advancement
     * blocks readiness.
     */
    public static final String[] PREVIOUS = {
        "root", "wandering_patrol", "voluntary_exile", "great_killing",
        "village_control", "village_defender", "village_failure",
        "village_knight", "village_prince", "village_raider", "genghis_khan"
    };

    public static boolean ready(final ServerPlayer player) {
        if (player.m_5833_() || player.m_20194_() == null) return false;
        for (final String id : PREVIOUS) {
            if (!done(player, "vco_hunter_raids", id)) return false;
        }
        // Covers any advancement in the two namespaces even when it is not listed above, so a
        // newly loaded one in either namespace becomes a requirement without changing the list.
        for (final Advancement a : player.m_20194_().m_129889_().m_136028_()) {
            final String ns = a.m_138327_().m_135827_();
            if (!ns.equals("vco_hunter_raids") && !ns.equals("vco_hunter_patrols")) continue;
            // Endgame advancements themselves are not prerequisites.
            if (isEndgame(a.m_138327_())) continue;
            if (!player.m_8960_().m_135996_(a).m_8193_()) return false;
        }
        return true;
    }

    private static boolean isEndgame(final ResourceLocation id) {
        // This path is excluded in any namespace, unlike the others, which must be under
        // vco_hunter_raids.
        if (id.m_135815_().equals("one_man_not_warrior")) return true;
        return id.m_135827_().equals("vco_hunter_raids") && (
            id.m_135815_().equals("endgame_unlocked")
            || id.m_135815_().equals("one_man_army")
            || id.m_135815_().equals("wanted")
            || EndgameIds.matches(id.m_135815_(), "three_banners"));
    }

    private static boolean done(final ServerPlayer player, final String namespace, final String path) {
        final Advancement a = player.m_20194_().m_129889_().m_136041_(new ResourceLocation(namespace, path));
        return a != null && player.m_8960_().m_135996_(a).m_8193_();
    }

    public static void unlock(final ServerPlayer player) {
        // Grants the all_previous criterion each time it is called while the player is ready; the
        // tick calls this every 20 ticks.
        if (ready(player)) award(player, "endgame_unlocked", "all_previous");
    }

    public static void complete(final ServerPlayer player, final String id) {
        // Re-checks readiness, then awards the unlock criterion before the requested advancement.
        if (ready(player)) { unlock(player); award(player, id, "completed"); }
    }

    private static void award(final ServerPlayer player, final String id, final String criterion) {
        final Advancement a = player.m_20194_().m_129889_()
                .m_136041_(new ResourceLocation("vco_hunter_raids", id));
        // An id with no loaded advancement is skipped without error.
        if (a != null) player.m_8960_().m_135988_(a, criterion);
    }
}
