// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class VampirismEffect extends MobEffect {
    public VampirismEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
