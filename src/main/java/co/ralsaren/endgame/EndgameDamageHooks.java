package co.ralsaren.endgame;

import net.minecraft.world.entity.Entity;

public final class EndgameDamageHooks {

    /**
     * A hit with positive damage from EndgameEvents.damage; source may be null. WantedEndgame
     * decides what the push means for a wanted leader.
     */
    public static void pushed(final Entity victim, final Entity source) {
        WantedEndgame.pushed(victim, source);
    }
}
