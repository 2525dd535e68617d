// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {
    public static final ResourceKey<Biome> VAMPIRE_FOREST =
            ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("vampirism", "vampire_forest"));

    private ModBiomes() {
    }
}
