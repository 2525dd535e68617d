/*
 * Mod entry point. Its constructor hands the mod event bus to the werewolf entity registry and the
 * omen support, while MOD_ID ties both tick handlers' event subscriptions to this mod.
 */
package co.ralsaren.hunterpatrols;

import co.ralsaren.werewolves.AdvancedWerewolfRegistry;
import co.ralsaren.werewolves.WerewolfOmenSupport;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(VcoHunterPatrols.MOD_ID)
public final class VcoHunterPatrols {
    public static final String MOD_ID = "vco_hunter_patrols";

    public VcoHunterPatrols() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        AdvancedWerewolfRegistry.init(modEventBus);
        WerewolfOmenSupport.init(modEventBus);
    }
}
