/*
 * Marks the mod class; MOD_ID also namespaces the handlers' events and advancements.
 */
package co.ralsaren.hunterraids;

import net.minecraftforge.fml.common.Mod;

@Mod(VcoHunterRaids.MOD_ID)
public final class VcoHunterRaids {
    public static final String MOD_ID = "vco_hunter_raids";

}
