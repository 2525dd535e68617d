// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> f_210003_, StructurePlacement f_210004_) {
    public StructureSet {
        f_210003_ = List.copyOf(f_210003_);
    }

    public record StructureSelectionEntry(Holder<Structure> f_210026_, int f_210027_) {
    }
}
