/*
 * Registers items through VcoItems on the mod bus, then registers the totem menu type as
 * vco_hunter_patrols:village_totem. The menu factory rebuilds a client-side TotemMenu from the
 * block position read out of the open-screen buffer.
 */
package co.ralsaren.totem;

import co.ralsaren.items.VcoItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TotemRegistry {
	/**
	 * Stays null until the register callback runs, and TotemMenu's constructor passes it to super,
	 * so no menu can be built before registration.
	 */
	public static MenuType<TotemMenu> MENU;

	@SubscribeEvent
	public static void register(RegisterEvent registerEvent) {
		VcoItems.register(registerEvent);
		registerEvent.register(Registries.f_256798_, helper -> {
			MENU = IForgeMenuType.create((id, inventory, buf) -> new TotemMenu(id, inventory, buf.m_130135_()));
			helper.register(new ResourceLocation("vco_hunter_patrols", "village_totem"), MENU);
		});
	}
}
