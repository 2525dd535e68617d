/*
 * Runs the server-side side of a totem village: a per-village tag from TotemStore, keyed by the
 * totem's packed position, holds the tier, partial upgrade payments, chosen buffs and debuff, and
 * a Guards map from entity UUID to a hired flag and a kind. Menu button ids reach actionOriginal,
 * which charges inventory items and changes that tag, and sync copies the tag into container
 * fields for display. spawn places and registers guards for both hiring and raid refills. raidTick
 * and ended drive guards and effects during a bad-omen raid and reset the refill flag afterwards,
 * and most paths finish by handing over to TotemSix.
 */
package co.ralsaren.totem;

import co.ralsaren.warfare.WarfareFactions;
import co.ralsaren.warfare.WarfareUnits;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.werewolves.api.WReference;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.ForgeEventFactory;

public final class TotemService {
    /**
     * Currency slot i pairs with column i of PRICES and UPGRADES and with the tag key "Paid" + i.
     */
    public static final Item[] CURRENCY = {Items.f_42416_, Items.f_41913_, Items.f_41912_, Items.f_41959_, Items.f_42110_};
    /**
     * Rows are indexed by guard kind 0 to 3, the hire button id minus 20.
     */
    public static final int[][] PRICES = {{16, 0, 0, 0, 0}, {32, 0, 3, 0, 0}, {0, 8, 6, 3, 0}, {0, 32, 16, 8, 6}};
    /**
     * Row t is what moves a village from tier t to tier t + 1.
     */
    public static final int[][] UPGRADES = TotemSix.extendUpgrades(new int[][]{{0, 16, 0, 0, 2}, {0, 24, 4, 0, 4}, {0, 8, 12, 2, 6}, {0, 0, 8, 8, 8}, {0, 0, 0, 14, 12}});
    static {
        // Static initializers run in textual order, so these writes land on the array UPGRADES
        // already holds and replace the 16 and 24 written in the literal.
        UPGRADES[0][1] = 4;
        UPGRADES[1][1] = 8;
    }
    /**
     * Indexed by tier: the number of kind 0 guards a raid refill aims for, with ADVANCED doing the
     * same for kind 1.
     */
    public static final int[] NORMAL = TotemSix.extendNormal(new int[]{0, 6, 8, 9, 12, 14});
    public static final int[] ADVANCED = TotemSix.extendAdvanced(new int[]{0, 0, 1, 3, 4, 6});
    /**
     * Buff1 and Buff2 pick from BUFFS with values 1 to 4, and Debuff picks from DEBUFFS with 1 to
     * 3; 0 means none.
     */
    public static final List<MobEffect> BUFFS = List.of(MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19606_, MobEffects.f_19605_);
    public static final List<MobEffect> DEBUFFS = List.of(MobEffects.f_19613_, MobEffects.f_19597_, MobEffects.f_19599_);
    /**
     * Returns the stored Guards compound, adding an empty one to the village tag first so that
     * entries callers put in are kept.
     */
    private static CompoundTag guards(CompoundTag tag) {
        if (!tag.m_128441_("Guards")) {
            tag.m_128365_("Guards", new CompoundTag());
        }
        return tag.m_128469_("Guards");
    }
    /**
     * Clamps the stored tier into 0 to 6 before it is used as an array index.
     */
    private static int tier(CompoundTag tag) { return Mth.m_14045_(tag.m_128451_("Tier"), 0, 6); }
    private static int count(CompoundTag tag, boolean hired, int kind) {
        int count = 0;
        CompoundTag guards = guards(tag);
        for (String id : guards.m_128431_()) {
            CompoundTag guard = guards.m_128469_(id);
            // A negative kind counts every kind. hired selects hired guards, and false selects
            // raid-replenished ones.
            if (guard.m_128471_("Hired") == hired && (kind < 0 || guard.m_128451_("Kind") == kind)) {
                count++;
            }
        }
        return count;
    }
    /**
     * Yields null for any other block entity, and each caller then either falls back to TotemSix
     * or refuses.
     */
    private static TotemBlockEntity totem(ServerPlayer player, BlockPos pos) {
        return player.m_284548_().m_7702_(pos) instanceof TotemBlockEntity totem ? totem : null;
    }
    /**
     * A faction index of -1 never authorizes, even when the totem's controller also maps to -1.
     */
    private static boolean authorized(ServerPlayer player, TotemBlockEntity totem) {
        return WarfareFactions.faction(player) >= 0 && WarfareFactions.faction(player) == WarfareFactions.faction(totem.getControllingFaction());
    }
    private static void message(ServerPlayer player, String key) { player.m_5661_(Component.m_237115_("vco.totem." + key), true); }

    /**
     * Field layout: 0 tier, 1 hired guards, 2 hire cap (2 × tier), 3 refilled guards, 4 refill
     * target, 5 kind 2 guards of both origins, 6 hired kind 3, 7 authorized, 8 to 12 paid per
     * currency slot, 13 to 15 buffs and debuff, 16 raid in progress. For example, tier 3 puts 6 in
     * field 2. TotemSix.sync runs last, so it can change any of these.
     */
    public static void sync(ServerPlayer player, BlockPos pos, ContainerData fields) {
        TotemBlockEntity totem = totem(player, pos);
        if (totem == null) { TotemSix.sync(player, pos, fields); return; }
        CompoundTag tag = TotemStore.get(player.m_284548_()).village(pos.m_121878_());
        int tier = tier(tag);
        fields.m_8050_(0, tier);
        fields.m_8050_(1, count(tag, true, -1));
        fields.m_8050_(2, 2 * tier);
        fields.m_8050_(3, count(tag, false, -1));
        fields.m_8050_(4, NORMAL[tier] + ADVANCED[tier]);
        fields.m_8050_(5, count(tag, true, 2) + count(tag, false, 2));
        fields.m_8050_(6, count(tag, true, 3));
        fields.m_8050_(7, authorized(player, totem) ? 1 : 0);
        for (int i = 0; i < 5; i++) fields.m_8050_(8 + i, tag.m_128451_("Paid" + i));
        fields.m_8050_(13, tag.m_128451_("Buff1"));
        fields.m_8050_(14, tag.m_128451_("Buff2"));
        fields.m_8050_(15, tag.m_128451_("Debuff"));
        fields.m_8050_(16, totem.getCapturingFaction() != null ? 1 : 0);
        TotemSix.sync(player, pos, fields);
    }

    /**
     * Button ids: 60 starts a capture, 10 deposits toward an upgrade, 20 to 23 hire, 30 to 33 set
     * Buff1, 40 to 43 set Buff2, and 50 to 52 set Debuff. The result is true when something
     * changed.
     */
    public static boolean actionOriginal(ServerPlayer player, BlockPos pos, int id) {
        TotemBlockEntity totem = totem(player, pos);
        if (totem == null) return false;
        // Starting a capture skips the authorization check, but it is refused while a capture is
        // already running or when the player has no faction.
        if (id == 60) {
            if (totem.getCapturingFaction() != null) {
                message(player, "raid_active");
                return false;
            }
            int faction = WarfareFactions.faction(player);
            if (faction < 0) {
                message(player, "wrong_faction");
                return false;
            }
            // A player whose own faction already controls the totem sends another faction instead:
            // a vampire player sends hunters and anyone else sends vampires, so a hunter player at
            // a hunter totem starts a vampire raid.
            IPlayableFaction<?> target = switch (faction) {
                case 0 -> VReference.HUNTER_FACTION;
                case 1 -> VReference.VAMPIRE_FACTION;
                default -> WReference.WEREWOLF_FACTION;
            };
            if (target == totem.getControllingFaction()) target = faction == 1 ? VReference.HUNTER_FACTION : VReference.VAMPIRE_FACTION;
            totem.initiateCapture(target, (text, actionBar) -> player.m_5661_(text, actionBar), 0, -1f);
            // Gives false unless the capture both began and counts as bad-omen triggered.
            return totem.getCapturingFaction() != null && totem.isRaidTriggeredByBadOmen();
        }
        if (!authorized(player, totem)) { message(player, "wrong_faction"); return false; }
        TotemStore store = TotemStore.get(player.m_284548_());
        CompoundTag tag = store.village(pos.m_121878_());
        int tier = tier(tag);
        // Each slot pays min(outstanding, held), so payments build up over several clicks. For
        // example, a requirement of 12 with 5 paid and 4 held adds 4, leaving 9 paid and the
        // upgrade incomplete. Below tier 5 this path returns true even when nothing was deposited.
        if (id == 10) {
            if (tier == 5) return false;
            boolean complete = true;
            int[] requirement = UPGRADES[tier];
            for (int slot = 0; slot < 5; slot++) {
                int paid = tag.m_128451_("Paid" + slot);
                // The max with 0 keeps the amount from going negative when more was paid than the
                // row asks.
                int add = Math.min(Math.max(0, requirement[slot] - paid), available(player, CURRENCY[slot]));
                remove(player, CURRENCY[slot], add);
                tag.m_128405_("Paid" + slot, paid + add);
                complete &= paid + add >= requirement[slot];
            }
            if (complete) {
                tag.m_128405_("Tier", tier + 1);
                // Clearing the Paid keys makes the next tier start from zero.
                for (int slot = 0; slot < 5; slot++) tag.m_128473_("Paid" + slot);
                message(player, "upgraded");
            } else message(player, "deposited");
            store.m_77762_();
            return true;
        }
        if (id >= 20 && id <= 23) {
            int kind = id - 20;
            // Limits: no hires at tier 0, at most 2 × tier hired in total, at most two hired kind
            // 2, and kind 3 capped by royalCap. For example, tier 2 allows four hires.
            if (tier == 0 || count(tag, true, -1) >= tier * 2 || kind == 2 && count(tag, true, 2) >= 2 || kind == 3 && count(tag, true, 3) >= TotemWaveSupport.royalCap(tier)) {
                message(player, "limit");
                return false;
            }
            // Prices are checked before placement but taken only after spawn succeeds, so a failed
            // placement costs nothing.
            for (int slot = 0; slot < 5; slot++) if (available(player, CURRENCY[slot]) < PRICES[kind][slot]) { message(player, "resources"); return false; }
            if (!spawn(totem, tag, kind, true)) { message(player, "no_space"); return false; }
            for (int slot = 0; slot < 5; slot++) remove(player, CURRENCY[slot], PRICES[kind][slot]);
            store.m_77762_();
            message(player, "hired");
            return true;
        }
        if (id >= 30 && id <= 33 && tier >= 2) {
            int buff = id - 29;
            // Clearing a matching Buff2 keeps the two buff slots different. The Buff2 branch
            // refuses a match instead.
            if (buff == tag.m_128451_("Buff2")) tag.m_128405_("Buff2", 0);
            tag.m_128405_("Buff1", buff);
        } else if (id >= 40 && id <= 43 && tier == 5) {
            int buff = id - 39;
            if (buff == tag.m_128451_("Buff1")) return false;
            tag.m_128405_("Buff2", buff);
        } else if (id >= 50 && id <= 52 && tier >= 3) {
            tag.m_128405_("Debuff", id - 49);
        } else return false;
        store.m_77762_();
        return true;
    }

    /**
     * Sums stack sizes of the item across the inventory list f_35974_.
     */
    private static int available(ServerPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_150930_(item)) count += stack.m_41613_();
        return count;
    }
    /**
     * Takes from stacks in list order until the amount is met. Callers check available first,
     * because any shortfall is left unremoved.
     */
    private static void remove(ServerPlayer player, Item item, int amount) {
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_150930_(item) && amount > 0) {
            int move = Math.min(amount, stack.m_41613_());
            stack.m_41774_(move);
            amount -= move;
        }
        player.m_150109_().m_6596_();
    }

    /**
     * Kind 0 spawns the faction's basic mob and kinds 1 to 3 spawn its advanced one. It returns
     * false when there is no server level, no faction, no entity, no free spot, no health
     * attribute for kind 3, or the mob is not added, and only on success is the Guards entry
     * written.
     */
    public static boolean spawn(TotemBlockEntity totem, CompoundTag tag, int kind, boolean hired) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return false;
        int faction = WarfareFactions.faction(totem.getControllingFaction());
        if (faction < 0) return false;
        EntityType<?> type = switch (faction) {
            case 0 -> kind == 0 ? ModEntities.HUNTER.get() : ModEntities.ADVANCED_HUNTER.get();
            case 1 -> kind == 0 ? ModEntities.VAMPIRE.get() : ModEntities.ADVANCED_VAMPIRE.get();
            default -> kind == 0 ? de.teamlapen.werewolves.core.ModEntities.WEREWOLF_SURVIVALIST.get() : AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get();
        };
        Mob mob = (Mob) type.m_20615_(level);
        if (mob == null) return false;
        BlockPos home = totem.m_58899_();
        BlockPos best = null;
        search: for (int ring = 2; ring <= 7; ring++) for (int x = -ring; x <= ring; x++) for (int z = -ring; z <= ring; z++) {
            // Skips interior cells so each ring visits only its square border, which is 8 × ring
            // cells, for example 16 at ring 2.
            if (Math.abs(x) != ring && Math.abs(z) != ring) continue;
            // Scans from 2 above down to 4 below, so the first higher spot that fits wins over a
            // lower one.
            for (int y = 2; y >= -4; y--) {
                BlockPos pos = home.m_7918_(x, y, z);
                if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos) || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP) || !level.m_6425_(pos).m_76178_() || !level.m_6425_(pos.m_7494_()).m_76178_() || level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50450_) || level.m_8055_(pos).m_60713_(Blocks.f_50083_) || level.m_8055_(pos).m_60713_(Blocks.f_50683_)) continue;
                // The mob is placed at the block centre before the collision test, so the test
                // uses its real box.
                mob.m_7678_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5, level.f_46441_.m_188501_() * 360f, 0f);
                if (!level.m_45786_(mob) || level.m_46855_(mob.m_20191_())) continue;
                best = pos;
                break search;
            }
        }
        if (best == null) return false;
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(best), MobSpawnType.EVENT, null, null);
        // Kinds 2 and 3 become elite. Kind 3 also gets 320 maximum health and the royal commander
        // flag, which royalHealth checks.
        if (kind >= 2) WarfareUnits.elite(mob, true);
        if (kind == 3) {
            AttributeInstance attribute = mob.m_21051_(Attributes.f_22276_);
            if (attribute == null) return false;
            attribute.m_22132_();
            attribute.m_22100_(320d);
            mob.m_21153_(320f);
            WarfareFactions.tag(mob).m_128379_("vco_royal_commander", true);
        }
        CompoundTag mobTag = WarfareFactions.tag(mob);
        // These tags tie the mob back to its totem, and isTotemCommander reads the home and kind.
        mobTag.m_128356_("vco_totem_home", home.m_121878_());
        mobTag.m_128379_("vco_totem_hired", hired);
        mobTag.m_128405_("vco_totem_kind", kind);
        mobTag.m_128379_("vco_raid_defender", true);
        mob.m_21530_();
        mob.m_21446_(home, 32);
        if (!level.m_7967_(mob)) return false;
        // The health calls run after the mob is added. royalHealth acts only on royal commanders,
        // commanderHealth only on kind 2, and kinds 0 and 1 get neither.
        if (kind == 3) royalHealth(mob, true);
        commanderHealth(mob, true);
        CompoundTag entry = new CompoundTag();
        entry.m_128379_("Hired", hired);
        entry.m_128405_("Kind", kind);
        // Keyed by the UUID string, which raidTick parses back to look the entity up.
        guards(tag).m_128365_(mob.m_20148_().toString(), entry);
        TotemStore.get(level).m_77762_();
        return true;
    }

    /**
     * A start sets full health of 320. Otherwise current health is kept but capped, so 400 becomes
     * 320 while 150 stays.
     */
    public static void royalHealth(Mob mob, boolean start) {
        if (!WarfareFactions.tag(mob).m_128471_("vco_royal_commander")) return;
        AttributeInstance attribute = mob.m_21051_(Attributes.f_22276_);
        if (attribute == null) return;
        float health = mob.m_21223_();
        attribute.m_22132_();
        attribute.m_22100_(320d);
        mob.m_21153_(start ? 320f : Math.min(health, 320f));
    }

    public static void raidTick(TotemBlockEntity totem) {
        TotemWaveSupport.replenish(totem);
        // Work specific to the village is skipped when there is no server level, no capture, a
        // capture not triggered by bad omen, or tier 0, but TotemSix always runs.
        if (!(totem.m_58904_() instanceof ServerLevel level) || totem.getCapturingFaction() == null || !totem.isRaidTriggeredByBadOmen()) { TotemSix.raid(totem); TotemSix.effects(totem); return; }
        TotemStore store = TotemStore.get(level);
        CompoundTag tag = store.village(totem.m_58899_().m_121878_());
        int tier = tier(tag);
        if (tier == 0) { TotemSix.raid(totem); TotemSix.effects(totem); return; }
        // The flag is set before spawning, so the refill happens once per raid until ended clears
        // it.
        if (!tag.m_128471_("RaidReplenished")) {
            tag.m_128379_("RaidReplenished", true);
            store.m_77762_();
            for (int kind = 0; kind < 3; kind++) {
                // Targets: NORMAL[tier] of kind 0, ADVANCED[tier] of kind 1 less one from tier 4,
                // and one kind 2 from tier 4. The while loop also stops when spawn fails, so
                // running out of space ends the refill.
                int target = kind == 0 ? NORMAL[tier] : kind == 1 ? ADVANCED[tier] - (tier >= 4 ? 1 : 0) : tier >= 4 ? 1 : 0;
                while (count(tag, false, kind) < target && spawn(totem, tag, kind, false)) {}
            }
        }
        CompoundTag list = guards(tag);
        for (String id : list.m_128431_()) {
            var entity = level.m_8791_(UUID.fromString(id));
            // Skips entries that no longer resolve to a living Mob of the controlling faction.
            if (!(entity instanceof Mob guard) || !guard.m_6084_() || WarfareFactions.faction(guard) != WarfareFactions.faction(totem.getControllingFaction())) continue;
            guard.m_21446_(totem.m_58899_(), 32);
            if (tier >= 2) effect(guard, BUFFS, tag.m_128451_("Buff1"));
            if (tier >= 5) effect(guard, BUFFS, tag.m_128451_("Buff2"));
            // A guard without a living target picks the nearest living capturing-faction mob
            // inside the village area.
            if (guard.m_5448_() == null || !guard.m_5448_().m_6084_()) level.m_6443_(Mob.class, totem.getVillageArea(), mob -> mob.m_6084_() && WarfareFactions.faction(mob) == WarfareFactions.faction(totem.getCapturingFaction())).stream().min(Comparator.comparingDouble(guard::m_20280_)).ifPresent(guard::m_6710_);
        }
        if (tier >= 3) {
            // The key joins the level's identity hash and the totem's packed position, and only
            // mobs flagged as aggressors with a matching key get the debuff.
            String raid = System.identityHashCode(level) + ":" + totem.m_58899_().m_121878_();
            for (Mob mob : level.m_45976_(Mob.class, totem.getVillageArea())) {
                CompoundTag mobTag = WarfareFactions.tag(mob);
                if (mobTag.m_128471_("vco_raid_aggressor") && raid.equals(mobTag.m_128461_("vco_raid_key"))) effect(mob, DEBUFFS, tag.m_128451_("Debuff"));
            }
        }
        TotemSix.raid(totem);
        TotemSix.effects(totem);
    }

    /**
     * The choice is 1-based, and 0 or out of range does nothing. The 30-tick effect is added only
     * when absent, so repeated calls renew it only after it runs out.
     */
    public static void effect(Mob mob, List<MobEffect> effects, int choice) {
        if (choice <= 0 || choice > effects.size()) return;
        MobEffect effect = effects.get(choice - 1);
        MobEffectInstance existing = mob.m_21124_(effect);
        if (existing == null) mob.m_7292_(new MobEffectInstance(effect, 30, 0, false, false));
    }

    /**
     * Clearing RaidReplenished once no capture remains lets the next raid refill again.
     */
    public static void ended(TotemBlockEntity totem) {
        TotemWaveSupport.reset(totem);
        if (totem.m_58904_() instanceof ServerLevel level && totem.getCapturingFaction() == null) {
            TotemStore store = TotemStore.get(level);
            store.village(totem.m_58899_().m_121878_()).m_128379_("RaidReplenished", false);
            store.m_77762_();
        }
        TotemSix.ended(totem);
    }

    private static boolean isTotemCommander(Mob mob) {
        CompoundTag tag = WarfareFactions.tag(mob);
        return tag.m_128441_("vco_totem_home") && tag.m_128451_("vco_totem_kind") == 2;
    }

    /**
     * Works like royalHealth but with 200 and for kind 2 guards bound to a totem.
     */
    public static void commanderHealth(Mob mob, boolean start) {
        if (!isTotemCommander(mob)) return;
        AttributeInstance attribute = mob.m_21051_(Attributes.f_22276_);
        if (attribute == null) return;
        float health = mob.m_21223_();
        attribute.m_22132_();
        attribute.m_22100_(200d);
        mob.m_21153_(start ? 200f : Math.min(health, 200f));
    }

    /**
     * Public entry point. It hands every id to TotemSix.dispatch.
     */
    public static boolean action(ServerPlayer player, BlockPos pos, int id) {
        return TotemSix.dispatch(player, pos, id);
    }
}
