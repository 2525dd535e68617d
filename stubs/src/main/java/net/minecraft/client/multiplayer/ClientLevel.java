// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
