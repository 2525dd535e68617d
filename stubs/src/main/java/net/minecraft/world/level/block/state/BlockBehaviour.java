// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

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

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            this.solid = false;
            return this;
        }

        public Properties m_280658_() {
            this.air = true;
            this.hasCollision = false;
            this.solid = false;
            return this;
        }

        /**
         * The strength is ignored here, unlike Minecraft, where it sets both destroy time and
         * explosion resistance.
         */
        public Properties m_60978_(float strength) {
            return this;
        }

        public Properties m_60955_() {
            this.solid = false;
            return this;
        }

        public Properties liquid(FluidState fluidState) {
            this.fluid = fluidState;
            this.hasCollision = false;
            this.solid = false;
            return this;
        }
    }
}
