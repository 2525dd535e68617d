// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.world.entity.Mob;

public abstract class BaseWerewolfRenderer<T extends Mob> extends MobRenderer<T, WerewolfBaseModel<T>> {
}
