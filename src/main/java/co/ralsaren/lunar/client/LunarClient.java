/*
 * Resets the shared MoonState when the client player logs out, so moon values from the last
 * connection are cleared.
 */
package co.ralsaren.lunar.client;

import co.ralsaren.lunar.MoonState;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", value = Dist.CLIENT)
public final class LunarClient {
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        MoonState.reset();
    }
}
