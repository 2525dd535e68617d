// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {
    public static final ResourceKey<Biome> WEREWOLF_FOREST =
            ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("werewolves", "werewolf_forest"));

    private ModBiomes() {
    }
}
