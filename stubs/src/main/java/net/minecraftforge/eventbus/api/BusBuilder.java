// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

public final class BusBuilder {
    private BusBuilder() {
    }

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public IEventBus build() {
        return new EventBus();
    }
}
