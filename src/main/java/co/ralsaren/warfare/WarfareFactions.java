/*
 * Maps Vampirism faction objects and entities to the int ids 0, 1 and 2, reads patrol and raid
 * membership from keys in an entity's persistent NBT, and maps ids to lunar events and faction
 * banners. An unknown faction becomes -1, and the id-taking methods answer false or
 * ItemStack.f_41583_ for it, so callers must check for a negative id before indexing arrays such
 * as NAMES.
 */
package co.ralsaren.warfare;

import co.ralsaren.lunar.LunarCycle;
import co.ralsaren.lunar.LunarEvents;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.werewolves.api.WReference;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/// One translation table for Vampirism's hunter `0`, vampire `1`, and
/// werewolf `2` faction ids, patrol NBT tags, faction banners, and
/// lunar events.
///
/// [NAMES] follows the same order as the ids.
public final class WarfareFactions {

    public static final String[] NAMES = {
            "hunter", "vampire", "werewolf"};

    public static CompoundTag tag(Entity entity) {
        return entity.getPersistentData();
    }

    /**
     * Compares by identity against the three reference faction instances, so any other instance
     * falls through to -1.
     */
    public static int faction(IFaction<?> value) {
        if (value == VReference.HUNTER_FACTION) return 0;
        if (value == VReference.VAMPIRE_FACTION) return 1;
        if (value == WReference.WEREWOLF_FACTION) return 2;
        return -1;
    }

    public static int faction(Entity entity) {
        // Entities whose registry faction is none of the three get -1.
        return faction(VampirismAPI.factionRegistry().getFaction(entity));
    }

    /**
     * Checks the hunter, vampire and werewolf leader keys in turn without consulting the entity's
     * own faction, so any one set flag makes it a leader.
     */
    public static boolean leader(Entity entity) {
        for (String name : NAMES)
            if (tag(entity).m_128471_("vco_" + name + "_patrol_leader"))
                return true;
        return false;
    }

    /**
     * Like leader, but an escort flag for any of the three names also counts.
     */
    public static boolean patrol(Entity entity) {
        for (String name : NAMES)
            if (tag(entity).m_128471_("vco_" + name + "_patrol_leader") ||
                    tag(entity).m_128471_("vco_" + name + "_patrol_escort"))
                return true;
        return false;
    }

    public static boolean managed(Entity entity) {
        // Raid aggressors count as managed even when they carry no patrol flag.
        return patrol(entity) || tag(entity).m_128471_("vco_raid_aggressor");
    }

    public static boolean lunar(ServerLevel level, int faction) {
        // Each id pairs with one event: 0 with GREAT_HUNT, 1 with BLOOD_HUNT, 2 with WOLF_MOON;
        // any other id, or a non-matching event, gives false.
        LunarCycle.Event active = LunarEvents.active(level);
        return faction == 0 && active == LunarCycle.Event.GREAT_HUNT ||
                faction == 1 && active == LunarCycle.Event.BLOOD_HUNT ||
                faction == 2 && active == LunarCycle.Event.WOLF_MOON;
    }

    public static ItemStack banner(ServerLevel level, int faction) {
        // Reads the banner from the faction's village data; ids outside 0 to 2 get
        // ItemStack.f_41583_.
        return switch (faction) {
            case 0 -> VReference.HUNTER_FACTION.getVillageData().getBanner();
            case 1 -> VReference.VAMPIRE_FACTION.getVillageData().getBanner();
            case 2 -> WReference.WEREWOLF_FACTION.getVillageData().getBanner();
            default -> ItemStack.f_41583_;
        };
    }
}
