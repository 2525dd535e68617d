// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> f_192741_) {
    public PiecesContainer {
        f_192741_ = List.copyOf(f_192741_);
    }

    public boolean m_192754_() {
        return f_192741_.isEmpty();
    }

    public BoundingBox m_192757_() {
        List<BoundingBox> boxes = new ArrayList<>();
        for (StructurePiece piece : f_192741_) boxes.add(piece.m_73547_());
        return BoundingBox.m_162378_(boxes).orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }
}
