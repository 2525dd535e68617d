// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.effects.VampirismEffect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final RegistryObject<MobEffect> BAD_OMEN_HUNTER =
            register("vampirism", "bad_omen_hunter", new VampirismEffect(MobEffectCategory.NEUTRAL, 0x1f2e5c));
    public static final RegistryObject<MobEffect> BAD_OMEN_VAMPIRE =
            register("vampirism", "bad_omen_vampire", new VampirismEffect(MobEffectCategory.NEUTRAL, 0x5c1f1f));

    private ModEffects() {
    }

    public static RegistryObject<MobEffect> register(String namespace, String name, MobEffect effect) {
        ResourceLocation id = new ResourceLocation(namespace, name);
        // Writes the effect straight into the built-in registry, unlike Vampirism, which registers
        // effects through a Forge DeferredRegister.
        Registry.m_122965_(BuiltInRegistries.MOB_EFFECT, id, effect);
        return RegistryObject.create(id, Registries.MOB_EFFECT, namespace);
    }
}
