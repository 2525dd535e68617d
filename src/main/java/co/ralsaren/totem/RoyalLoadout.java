/*
 * Gives mobs flagged as royal commanders a fixed set of faction gear. On join, a hunter commander
 * (faction 0) gets four ultimate hunter coat pieces plus a weapon, and a vampire commander
 * (faction 1) gets fixed vanilla armor and a main-hand item with an empty offhand. After that, the
 * server calls tick every 10 ticks. It switches the hunter's weapons by target distance and
 * re-applies the vampire gear. Both paths rely on give, which leaves a slot alone when it already
 * holds the right item.
 */
package co.ralsaren.totem;

import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.core.ModItems;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

public final class RoyalLoadout {

	private RoyalLoadout() {
	}

	// Faction of a royal commander (0 hunter, 1 vampire), or -1 if the mob is none
	private static int royalFaction(Mob mob) {
		// The commander flag is read from the tag that WarfareFactions keeps for the mob. Mobs
		// without the flag are never treated as royal.
		var tag = WarfareFactions.tag(mob);
		if (!tag.m_128471_("vco_royal_commander")) {
			return -1;
		}
		var faction = WarfareFactions.faction(mob);
		// Any faction value other than 0 or 1, such as 2, collapses to -1, so callers only need to
		// branch on the two known factions.
		return faction == 0 || faction == 1 ? faction : -1;
	}

	/**
	 * Unchecked cast: the entry must be a RegistryObject of an Item, or a ClassCastException is
	 * thrown here.
	 */
	private static Item item(Object entry) {
		return ((RegistryObject<Item>) entry).get();
	}

	// Equips a fresh stack only when the slot does not already hold that item
	private static void give(Mob mob, EquipmentSlot slot, Item item) {
		// Only the item type is compared, not count or damage, so a worn piece of the right item
		// is kept rather than reset on every tick.
		if (mob.m_6844_(slot).m_41720_() != item) {
			mob.m_8061_(slot, item.m_7968_());
		}
	}

	/**
	 * Hunter armor is set only here, not in tick, so a hunter commander who later loses armor does
	 * not get it back. Vampire gear is re-applied on both paths.
	 */
	public static void onJoin(Mob mob) {
		var faction = royalFaction(mob);
		if (faction == 0) {
			give(mob, EquipmentSlot.HEAD, item(ModItems.HUNTER_COAT_HEAD_ULTIMATE));
			give(mob, EquipmentSlot.CHEST, item(ModItems.HUNTER_COAT_CHEST_ULTIMATE));
			give(mob, EquipmentSlot.LEGS, item(ModItems.HUNTER_COAT_LEGS_ULTIMATE));
			give(mob, EquipmentSlot.FEET, item(ModItems.HUNTER_COAT_FEET_ULTIMATE));
			hunterCombat(mob);
		} else if (faction == 1) {
			vampireGear(mob);
		}
	}

	public static void tickEntity(Entity entity) {
		if (entity instanceof Mob mob) {
			tick(mob);
		}
	}

	public static void tick(Mob mob) {
		// Skips the client side and runs only when the tick count is a multiple of 10 (0, 10, 20,
		// ...), so gear is checked every tenth tick.
		if (mob.m_9236_().m_5776_() || mob.f_19797_ % 10 != 0) {
			return;
		}
		var faction = royalFaction(mob);
		if (faction == 0) {
			hunterCombat(mob);
		} else if (faction == 1) {
			vampireGear(mob);
		}
	}

	private static void vampireGear(Mob mob) {
		give(mob, EquipmentSlot.HEAD, Items.f_42472_);
		give(mob, EquipmentSlot.CHEST, Items.f_42473_);
		give(mob, EquipmentSlot.LEGS, Items.f_42474_);
		give(mob, EquipmentSlot.FEET, Items.f_42475_);
		give(mob, EquipmentSlot.MAINHAND, Items.f_42393_);
		// The offhand is cleared only when it holds something, so idle ticks do not rewrite the
		// slot.
		if (!mob.m_6844_(EquipmentSlot.OFFHAND).m_41619_()) {
			mob.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
		}
	}

	// Crossbow for targets farther than 4 blocks (squared distance 16), dual axes otherwise
	private static void hunterCombat(Mob mob) {
		var target = mob.m_5448_();
		// Example: a target 5 blocks away gives 25 > 16, which is ranged. Exactly 4 blocks gives
		// 16, which is not > 16, so the mob uses axes. No target also means axes.
		var ranged = target != null && mob.m_20280_(target) > 16.0;
		if (ranged) {
			give(mob, EquipmentSlot.MAINHAND, item(ModItems.ENHANCED_TECH_CROSSBOW));
			if (!mob.m_6844_(EquipmentSlot.OFFHAND).m_41619_()) {
				mob.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
			}
		} else {
			var axe = item(ModItems.HUNTER_AXE_ULTIMATE);
			give(mob, EquipmentSlot.MAINHAND, axe);
			// One Item serves both hands, and each give call creates its own default stack.
			give(mob, EquipmentSlot.OFFHAND, axe);
		}
	}
}
