// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Where templates would be loaded from; the stand-in structures need none. */
public class StructureTemplateManager {
}
