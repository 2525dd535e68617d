/*
 * Client-only setup listener on the mod bus. During client setup it pairs TotemRegistry.MENU with
 * the TotemScreen constructor, so that menu opens as a TotemScreen.
 */
package co.ralsaren.totem.client;

import co.ralsaren.totem.TotemRegistry;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TotemClient {
    @SubscribeEvent
    public static void register(FMLClientSetupEvent event) {
        // enqueueWork defers the pairing out of the parallel setup phase onto the main thread.
        event.enqueueWork(() -> MenuScreens.m_96206_(TotemRegistry.MENU, TotemScreen::new));
    }
}
