// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

/**
 * Minecraft's builder also finds colliding pieces and moves pieces below sea level or into height
 * limits; this stub cannot.
 */
public class StructurePiecesBuilder implements StructurePieceAccessor {
    private final List<StructurePiece> pieces = new ArrayList<>();

    @Override
    public void m_142679_(StructurePiece piece) {
        pieces.add(piece);
    }

    public void m_192781_(int dy) {
        for (StructurePiece piece : pieces) piece.m_6324_(0, dy, 0);
    }

    public BoundingBox m_192798_() {
        List<BoundingBox> boxes = new ArrayList<>();
        for (StructurePiece piece : pieces) boxes.add(piece.m_73547_());
        return BoundingBox.m_162378_(boxes).orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }

    public boolean m_192797_() {
        return pieces.isEmpty();
    }

    public PiecesContainer m_192780_() {
        return new PiecesContainer(pieces);
    }
}
