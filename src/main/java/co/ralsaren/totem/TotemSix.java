/*
 * Adds a sixth totem tier on top of the totem actions that TotemService handles. Menu actions go
 * through dispatch. It lets handle claim the tier-five-to-six deposits, the tier-six buff and
 * debuff choices and a hired-guard limit, and otherwise falls back to the base action. Each
 * village's state lives in a compound tag from TotemStore, keyed by the totem position, and
 * changes to it mark the store dirty. sync copies that state into the menu's data slots, while
 * effects and ended act on the totem during and after raids.
 */
package co.ralsaren.totem;

import co.ralsaren.items.HolyGarlicTotemGate;
import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.entity.factions.FactionPlayerHandler;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class TotemSix {
    /**
     * Deposit price for the tier-six upgrade, matched by index to VI_ITEMS: entry i is the total
     * count of item i to pay, spread over as many deposits as needed.
     */
    public static final int[] VI_PRICE = {1, 64, 3, 32, 12};
    /**
     * Resolved from the item registry once, when the class loads. The order must stay in step with
     * VI_PRICE, with the PaidVI0 to PaidVI4 tag keys and with menu slots 20 to 24.
     */
    public static final Item[] VI_ITEMS = {
            item("vampirism", "mother_core"),
            item("vampirism", "human_heart"),
            item("vampirism", "vampire_book"),
            item("vampirism", "vampire_blood_bottle"),
            item("vampirism", "blood_infused_iron_block")
    };

    private TotemSix() {
    }

    /**
     * Returns the table unchanged when it already has six rows. Otherwise it copies the table to
     * six rows and makes the sixth row, for tier six, five zeros.
     */
    public static int[][] extendUpgrades(int[][] values) {
        if (values.length >= 6) return values;
        int[][] result = Arrays.copyOf(values, 6);
        result[5] = new int[5];
        return result;
    }

    /**
     * Gives tier six a value of 14 by padding the array to seven entries; arrays of seven or more
     * entries come back unchanged.
     */
    public static int[] extendNormal(int[] values) {
        if (values.length >= 7) return values;
        int[] result = Arrays.copyOf(values, 7);
        result[6] = 14;
        return result;
    }

    /**
     * Pads the same way as extendNormal, but the added tier-six entry is 7.
     */
    public static int[] extendAdvanced(int[] values) {
        if (values.length >= 7) return values;
        int[] result = Arrays.copyOf(values, 7);
        result[6] = 7;
        return result;
    }

    private static Item item(String namespace, String path) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(namespace, path));
    }

    /**
     * Shows a translated message under the vco.totem prefix in the player's action bar rather than
     * in chat.
     */
    private static void notice(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237110_("vco.totem." + key), true);
    }

    /**
     * Looks the village up by the block position packed into a long, so each totem position has
     * its own tag.
     */
    private static CompoundTag village(ServerLevel level, BlockPos pos) {
        return TotemStore.get(level).village(pos.m_121878_());
    }

    /**
     * Returns 0 when no totem block entity stands at pos; otherwise returns the stored tier
     * clamped to 0 through 6.
     */
    public static int level(ServerPlayer player, BlockPos pos) {
        if (!(player.m_284548_().m_7702_(pos) instanceof TotemBlockEntity)) return 0;
        return Mth.m_14045_(village(player.m_284548_(), pos).m_128451_("Tier"), 0, 6);
    }

    /**
     * Slot 2 holds the tier doubled but capped at five, so tier 3 gives 6 and tiers 5 and 6 both
     * give 10; tier six is told apart by slot 4 being set to 21. Slot 19 counts kind-3 guards
     * whether hired or not. Slots 20 to 24 hold the paid items. Slot 25 is 1 only when slot 7 is
     * non-zero and the player passes the equipment check.
     */
    public static void sync(ServerPlayer player, BlockPos pos, ContainerData data) {
        if (!(player.m_284548_().m_7702_(pos) instanceof TotemBlockEntity)) return;
        CompoundTag tag = village(player.m_284548_(), pos);
        int tier = Mth.m_14045_(tag.m_128451_("Tier"), 0, 6);
        data.m_8050_(2, Math.min(5, tier) * 2);
        if (tier == 6) data.m_8050_(4, 21);
        data.m_8050_(17, tag.m_128451_("Buff3"));
        data.m_8050_(18, tag.m_128451_("Debuff2"));
        data.m_8050_(19, count(tag, false, 3) + count(tag, true, 3));
        for (int i = 0; i < 5; i++) data.m_8050_(20 + i, tag.m_128451_("PaidVI" + i));
        data.m_8050_(25, data.m_6413_(7) != 0 && equipment(player, WarfareFactions.faction(player)) ? 1 : 0);
    }

    /**
     * Counts guard entries whose Hired flag equals hired; a negative kind matches every kind.
     */
    private static int count(CompoundTag tag, boolean hired, int kind) {
        int result = 0;
        CompoundTag guards = tag.m_128469_("Guards");
        for (String id : guards.m_128431_()) {
            CompoundTag guard = guards.m_128469_(id);
            if (guard.m_128471_("Hired") == hired && (kind < 0 || guard.m_128451_("Kind") == kind)) ++result;
        }
        return result;
    }

    /**
     * Runs handle first and returns its answer when it claims the action. On fallback it records
     * the level before calling the base action, so a successful action 10 can award advancements
     * for tiers reached by that call.
     */
    public static boolean dispatch(ServerPlayer player, BlockPos pos, int action) {
        int handled = handle(player, pos, action);
        if (handled >= 0) return handled == 1;
        int before = level(player, pos);
        boolean result = TotemService.actionOriginal(player, pos, action);
        if (result && action == 10) awardIfNew(player, pos, before);
        return result;
    }

    // Returns 1 when handled, 0 when refused, -1 to fall back to the original totem action.
    public static int handle(ServerPlayer player, BlockPos pos, int action) {
        // When no totem stands at pos the action is refused outright instead of falling back.
        if (!(player.m_284548_().m_7702_(pos) instanceof TotemBlockEntity totem)) return 0;
        // Only action 10 and actions 20-23 and 30-55 are considered here; every other action goes
        // straight to the base handler.
        if (action != 10 && (action < 20 || action > 23) && (action < 30 || action > 55)) return -1;
        int faction = WarfareFactions.faction(player);
        // The player needs a faction, and it must match the faction controlling the totem.
        if (faction < 0 || faction != WarfareFactions.faction(totem.getControllingFaction())) return 0;
        TotemStore store = TotemStore.get(player.m_284548_());
        CompoundTag tag = store.village(pos.m_121878_());
        int tier = Mth.m_14045_(tag.m_128451_("Tier"), 0, 6);
        // Action 10 is the upgrade. Below tier 5 it is left to the base action, at tier 6 it is
        // refused, and at tier 5 it takes deposits.
        if (action == 10) {
            if (tier < 5) return -1;
            if (tier == 6) return 0;
            if (!equipment(player, faction)) return 0;
            boolean ready = true;
            // Each item takes only what is still owed and what the player carries, so payment can
            // be spread over visits. For example, with 20 human hearts already paid and 40 in the
            // inventory, needed is 44, taken is 40 and the total becomes 60, still short of 64.
            for (int i = 0; i < VI_ITEMS.length; i++) {
                int paid = tag.m_128451_("PaidVI" + i);
                int needed = Math.max(0, VI_PRICE[i] - paid);
                int taken = Math.min(needed, available(player, VI_ITEMS[i]));
                remove(player, VI_ITEMS[i], taken);
                tag.m_128405_("PaidVI" + i, paid + taken);
                ready &= paid + taken >= VI_PRICE[i];
            }
            // The gate may override readiness.
            if (HolyGarlicTotemGate.gate(ready, player, faction)) {
                // Equipment is checked again after the gate. If it now fails, the deposits above
                // are still saved, but the tier does not change.
                if (!equipment(player, faction)) { store.m_77762_(); return 0; }
                tag.m_128405_("Tier", 6);
                // Clearing the paid counts makes slots 20 to 24 read zero after the upgrade.
                for (int i = 0; i < VI_ITEMS.length; i++) tag.m_128473_("PaidVI" + i);
                notice(player, "secret_upgraded");
                award(player, "royal_village");
            } else notice(player, "deposited");
            store.m_77762_();
            return 1;
        }
        // At tier six, actions 20-23 are refused once ten or more hired guards of any kind are on
        // record.
        if (action >= 20 && action <= 23 && tier == 6 && count(tag, true, -1) >= 10) return 0;
        // Buff choices apply at tier six only. Actions 30-33 set slot 1, 40-43 set slot 2 and
        // 44-47 set slot 3, each to a value from 1 to 4, so action 45 sets Buff3 to 2. Actions
        // 34-39 fall back.
        if (action >= 30 && action <= 47 && tier == 6) {
            int buffSlot;
            int select;
            if (action <= 33) { buffSlot = 1; select = action - 29; }
            else if (action >= 40 && action <= 43) { buffSlot = 2; select = action - 39; }
            else if (action >= 44 && action <= 47) { buffSlot = 3; select = action - 43; }
            else return -1;
            if (buffSlot == 3 && tier < 6) return 0;
            String key = "Buff" + buffSlot;
            // A value another buff slot already holds is refused, which keeps the three slots
            // distinct.
            for (int i = 1; i <= 3; i++) if (i != buffSlot && tag.m_128451_("Buff" + i) == select) return 0;
            tag.m_128405_(key, select);
            store.m_77762_();
            return 1;
        }
        // Actions 53-55 set Debuff2 to 1-3 and are refused below tier six; the value must differ
        // from Debuff.
        if (action >= 53 && action <= 55) {
            if (tier != 6) return 0;
            int value = action - 52;
            if (tag.m_128451_("Debuff") == value) return 0;
            tag.m_128405_("Debuff2", value);
            store.m_77762_();
            return 1;
        }
        // Actions 50-52 set Debuff to 1-3 at tier six, and the value must differ from Debuff2;
        // below tier six they fall back.
        if (action >= 50 && action <= 52 && tier == 6) {
            int value = action - 49;
            if (tag.m_128451_("Debuff2") == value) return 0;
            tag.m_128405_("Debuff", value);
            store.m_77762_();
            return 1;
        }
        return -1;
    }

    /**
     * True only when the lord level is 5, the lord faction is the current faction, the player's
     * faction equals faction and the faction's required gear is worn. The non-short-circuit &
     * evaluates all four checks every time.
     */
    private static boolean equipment(ServerPlayer player, int faction) {
        FactionPlayerHandler handler = FactionPlayerHandler.get(player);
        return Objects.equals(handler.getLordLevel(), 5)
                & Objects.equals(handler.getLordFaction(), handler.getCurrentFaction())
                & Objects.equals(WarfareFactions.faction(player), faction)
                & requiredFactionEquipment(player, faction);
    }

    /**
     * Sums the counts of all matching stacks in the main inventory list.
     */
    private static int available(ServerPlayer player, Item item) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    /**
     * Shrinks matching stacks in inventory order until amount is used up, then marks the inventory
     * changed; handle never passes more than available returned.
     */
    private static void remove(ServerPlayer player, Item item, int amount) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (amount <= 0) break;
            if (!stack.m_150930_(item)) continue;
            int used = Math.min(amount, stack.m_41613_());
            stack.m_41774_(used);
            amount -= used;
        }
        player.m_150109_().m_6596_();
    }

    /**
     * Awards improved_totem when the level rises from 0 to at least 1, and impregnable_village
     * when it rises from below 5 to at least 5; both can fire on one call.
     */
    public static void awardIfNew(ServerPlayer player, BlockPos pos, int before) {
        int after = level(player, pos);
        if (before < 1 && after >= 1) award(player, "improved_totem");
        if (before < 5 && after >= 5) award(player, "impregnable_village");
    }

    /**
     * A missing advancement is skipped; otherwise its upgrade criterion is granted.
     */
    private static void award(ServerPlayer player, String name) {
        Advancement advancement = player.m_20194_().m_129889_().m_136041_(new ResourceLocation("vco_hunter_raids", name));
        if (advancement != null) player.m_8960_().m_135988_(advancement, "upgrade");
    }

    public static void raid(TotemBlockEntity totem) {
    }

    /**
     * Runs only on a server level and only once no faction is capturing the totem. It then clears
     * VIReplenished, marking the store dirty only if the flag was set.
     */
    public static void ended(TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        if (totem.getCapturingFaction() != null) return;
        TotemStore store = TotemStore.get(level);
        CompoundTag tag = store.village(totem.m_58899_().m_121878_());
        if (tag.m_128471_("VIReplenished")) {
            tag.m_128379_("VIReplenished", false);
            store.m_77762_();
        }
    }

    /**
     * Acts only during a bad-omen raid at a tier-six village. First, each stored guard that is
     * loaded, alive and of the totem's controlling faction gets the effect chosen by Buff3; guard
     * keys that are not valid UUIDs are skipped. Then each mob in the village area tagged as an
     * aggressor with this totem's raid key gets the Debuff2 effect.
     */
    public static void effects(TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        if (totem.getCapturingFaction() == null || !totem.isRaidTriggeredByBadOmen()) return;
        CompoundTag tag = village(level, totem.m_58899_());
        if (tag.m_128451_("Tier") != 6) return;
        CompoundTag guards = tag.m_128469_("Guards");
        for (String id : guards.m_128431_()) {
            try {
                Entity entity = level.m_8791_(UUID.fromString(id));
                if (entity instanceof Mob mob && mob.m_6084_() && WarfareFactions.faction(mob) == WarfareFactions.faction(totem.getControllingFaction())) {
                    TotemService.effect(mob, TotemService.BUFFS, tag.m_128451_("Buff3"));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        // The key joins the level's identity hash with the packed position, so it matches tags
        // written for this level object and this totem.
        String aggressorKey = System.identityHashCode(level) + ":" + totem.m_58899_().m_121878_();
        for (Entity entity : level.m_45976_(Mob.class, totem.getVillageArea())) {
            CompoundTag raidData = WarfareFactions.tag(entity);
            if (raidData.m_128471_("vco_raid_aggressor") && aggressorKey.equals(raidData.m_128461_("vco_raid_key"))) {
                TotemService.effect((Mob) entity, TotemService.DEBUFFS, tag.m_128451_("Debuff2"));
            }
        }
    }

    private static boolean hasEquipmentItem(ServerPlayer player, EquipmentSlot slot, String namespace, String path) {
        return player.m_6844_(slot).m_150930_(item(namespace, path));
    }

    /**
     * Factions 0 and 2 each need a specific chest piece and off-hand item. Faction 1 needs a
     * vampire cloak or clothing chest piece and an empty off hand, and any other faction fails.
     */
    private static boolean requiredFactionEquipment(ServerPlayer player, int faction) {
        if (faction == 0) {
            return hasEquipmentItem(player, EquipmentSlot.CHEST, "vampirism", "hunter_coat_chest_ultimate")
                    & hasEquipmentItem(player, EquipmentSlot.OFFHAND, "vampirism", "crucifix_ultimate");
        }
        if (faction == 1) return vampireCloak(player) & player.m_6844_(EquipmentSlot.OFFHAND).m_41619_();
        if (faction == 2) {
            return hasEquipmentItem(player, EquipmentSlot.CHEST, "werewolves", "white_pelt_chestplate")
                    & hasEquipmentItem(player, EquipmentSlot.OFFHAND, "werewolves", "werewolf_minion_upgrade_special");
        }
        return false;
    }

    /**
     * Accepts any chest item in the vampirism namespace whose path starts with vampire_cloak or
     * vampire_clothing_chest, so variants of either count.
     */
    private static boolean vampireCloak(ServerPlayer player) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(player.m_6844_(EquipmentSlot.CHEST).m_41720_());
        if (!"vampirism".equals(id.m_135827_())) return false;
        if (id.m_135815_().startsWith("vampire_cloak")) return true;
        return id.m_135815_().startsWith("vampire_clothing_chest");
    }
}
