// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client's copy of a level: a plain client-side Level whose time a run may set. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

    /** Host-only: sets the day time the client sees. */
    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Host-only: sets the game time the client sees. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
