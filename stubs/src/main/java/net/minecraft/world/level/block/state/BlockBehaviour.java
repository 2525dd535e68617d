// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

/** Shared block behaviour: the properties a block is made with. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean solid = true;
        boolean air;
        FluidState fluid = FluidState.EMPTY;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** noCollission: no collision and not solid (flowers, fire). */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.solid = false;
            return this;
        }

        /** air */
        public Properties m_280658_() {
            this.air = true;
            this.hasCollision = false;
            this.solid = false;
            return this;
        }

        /** strength (no effect in the stand-in) */
        public Properties m_60978_(float strength) {
            return this;
        }

        /** noOcclusion: not a full solid block. */
        public Properties m_60955_() {
            this.solid = false;
            return this;
        }

        /** Host-only: a liquid block holding that fluid (no collision, not solid). */
        public Properties liquid(FluidState fluidState) {
            this.fluid = fluidState;
            this.hasCollision = false;
            this.solid = false;
            return this;
        }
    }
}
