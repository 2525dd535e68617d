// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.renderer;

/** Target of the project's sky mixin; nothing is rendered and mixins are not applied. */
public class LevelRenderer {
}
