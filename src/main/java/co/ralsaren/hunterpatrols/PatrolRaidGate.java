package co.ralsaren.hunterpatrols;

import de.teamlapen.vampirism.util.TotemHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps patrols from overlapping a raid: no patrol is rolled for a player whose nearby village
 * totem is being captured.
 */
public final class PatrolRaidGate {
    private PatrolRaidGate() {
    }

    /**
     * True while the totem near the player has a capturing faction. No totem, or a player not on
     * a server level, gives false.
     */
    public static boolean isRaidActivePlayer(ServerPlayer serverPlayer) {
        if (serverPlayer == null || !(serverPlayer.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        return TotemHelper.getTotemNearPos(serverLevel, serverPlayer.m_20183_(), true)
                .map(totem -> totem.getCapturingFaction() != null)
                .orElse(false);
    }
}
