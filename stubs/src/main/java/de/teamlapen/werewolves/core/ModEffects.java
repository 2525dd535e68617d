// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.core;

import de.teamlapen.vampirism.effects.VampirismEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final RegistryObject<MobEffect> BAD_OMEN_WEREWOLF = de.teamlapen.vampirism.core.ModEffects.register(
            "werewolves", "bad_omen_werewolf", new VampirismEffect(MobEffectCategory.NEUTRAL, 0x4a3b2a));
    public static final RegistryObject<MobEffect> LUPUS_SANGUINEM = de.teamlapen.vampirism.core.ModEffects.register(
            "werewolves", "lupus_sanguinem", new VampirismEffect(MobEffectCategory.HARMFUL, 0x7a5c3a));

    private ModEffects() {
    }
}
