// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Client-side connection events of the local player. */
public class ClientPlayerNetworkEvent extends Event {
    public ClientPlayerNetworkEvent() {
    }

    /** Fired on the client when the local player leaves a world or server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut() {
        }
    }
}
