// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.client.model;

import net.minecraft.world.entity.LivingEntity;

public class WerewolfSurvivalistModel<T extends LivingEntity> extends WerewolfBaseModel<T> {
}
