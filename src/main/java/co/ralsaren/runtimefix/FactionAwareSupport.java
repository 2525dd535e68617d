package co.ralsaren.runtimefix;

import co.ralsaren.warfare.WarfareFactions;

import net.minecraft.world.entity.LivingEntity;

/**
 * Faction checks for the advanced werewolf's targeting.
 */
public final class FactionAwareSupport {
    private FactionAwareSupport() {
    }

    /**
     * True when target belongs to the werewolf faction (warfare id 2), so an advanced werewolf
     * never targets its own side. Null gives false.
     */
    public static boolean isFriendlyWerewolfTarget(LivingEntity target) {
        return target != null && WarfareFactions.faction(target) == 2;
    }
}
