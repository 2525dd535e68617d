// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;

/** How a template is placed; only the rotation (about the template origin) is kept. */
public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    /** getRotation */
    public Rotation m_74404_() {
        return rotation;
    }
}
