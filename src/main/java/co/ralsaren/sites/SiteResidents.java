/*
 * Turns armor stand markers tagged "vco_site:<kind>" into resident groups. Every 20 ticks, tick
 * hands each marker to populate. populate spawns mobs at tagged layout points or at fixed offsets
 * turned by the marker's yaw, stores their UUIDs on the marker, registers one patrol, recolours
 * flag banners and discards the marker. Residents then share tag keys with tick, which walks
 * strays home, and with station, which holds fortress posts.
 */
package co.ralsaren.sites;

import co.ralsaren.warfare.WarfareFactions;
import co.ralsaren.warfare.WarfarePatrols;
import co.ralsaren.warfare.WarfareUnits;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;

import de.teamlapen.vampirism.core.ModEntities;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class SiteResidents {
    public static final String RESIDENT = "vco_site_resident";
    public static final String PREFIX = "vco_site:";

    public static String kind(Entity node) {
        // Empty when no "vco_site:" tag exists, which populate and tick take as not a marker.
        return node.m_19880_().stream().filter(tag -> tag.startsWith(PREFIX)).map(tag -> tag.substring(PREFIX.length())).findFirst().orElse("");
    }

    private static BlockPos offset(Entity node, int forward, int side) {
        // Rotates (forward, side) by yaw: at yaw 0, forward maps to +x and side to +z; at yaw 90,
        // forward 10 gives x = 0 and z = 10.
        double yaw = Math.toRadians(node.m_146908_());
        return node.m_20183_().m_7918_((int) Math.round(forward * Math.cos(yaw) - side * Math.sin(yaw)), 0,
                (int) Math.round(forward * Math.sin(yaw) + side * Math.cos(yaw)));
    }

    private static int[] layoutPoint(Entity node, String prefix) {
        String marker = prefix + ":";
        for (String tag : node.m_19880_()) {
            // Parses "vco_spawn_3:2,0,-5" into {2, 0, -5}; the colon stops "vco_spawn_1" from
            // matching "vco_spawn_10", and non-numbers throw.
            if (tag.startsWith(marker)) return Arrays.stream(tag.substring(marker.length()).split(",")).mapToInt(Integer::parseInt).toArray();
        }
        return null;
    }

    // Grounded points are pulled toward the generated surface height, by at most 8 blocks either way.
    private static BlockPos layoutPosition(Entity node, int[] point, boolean grounded) {
        // Point is read as {forward, up, side}.
        BlockPos pos = offset(node, point[0], point[2]).m_6630_(point[1]);
        if (!grounded) return pos;
        ServerLevel level = (ServerLevel) node.m_9236_();
        int floor = level.m_7726_().m_8481_().m_214096_(pos.m_123341_(), pos.m_123343_(),
                Heightmap.Types.WORLD_SURFACE_WG, level, level.m_7726_().m_214994_()) - 1;
        // Example: y 70 over a top block at 64 moves by 64 − 69 = −5 to y 65; a top block at 50
        // gives −19, clamped to −8, so y 62.
        return pos.m_6630_(Math.max(-8, Math.min(8, floor - (pos.m_123342_() - 1))));
    }

    /**
     * These are {forward, side} offsets; nine entries cover the largest camp, with slot 0 on the
     * marker, and FORT has one entry per fortress slot.
     */
    private static final int[][] CAMP = {{0, 0}, {-7, -7}, {-6, -7}, {7, -7}, {6, -7}, {-7, 7}, {-6, 7}, {7, 7}, {6, 7}};

    private static final int[][] FORT = {{0, 10}, {-10, -3}, {-10, 0}, {-10, 3}, {10, -3}, {10, 0}, {10, 3}, {-3, 10}, {3, 10}, {0, 0}};

    public static boolean populate(ArmorStand node) {
        if (!(node.m_9236_() instanceof ServerLevel level)) return false;
        String kind = kind(node);
        if (kind.isEmpty()) return false;
        boolean fort = kind.equals("hunter_fortress");
        int faction = kind.startsWith("vampire") ? 1 : kind.startsWith("werewolf") ? 2 : 0;
        int[] radius = layoutPoint(node, "vco_radius");
        // The first value of a "vco_radius" tag replaces the default half-width of 19 or 14, and
        // the level check over that square gates all spawning.
        int bounds = radius == null ? (fort ? 19 : 14) : radius[0];
        BlockPos center = node.m_20183_();
        if (!level.m_46832_(center.m_7918_(-bounds, 0, -bounds), center.m_7918_(bounds, 0, bounds))) return false;
        CompoundTag data = WarfareFactions.tag(node);
        // Camp size is 5 to 9 and fixed per marker: low bits of −3 give 5 + floorMod(−3, 5) = 7.
        int creatures = fort ? 10 : 5 + Math.floorMod(node.m_20148_().getLeastSignificantBits(), 5);
        int[][] spots = fort ? FORT : CAMP;
        ArrayList<Mob> group = new ArrayList<>();
        for (int i = 0; i < creatures; i++) {
            String key = "resident_" + i;
            // Slots spawned on an earlier, aborted call are reused by their stored UUID rather
            // than respawned; one not found in the level is left out of the group.
            if (data.m_128403_(key)) {
                if (level.m_8791_(data.m_128342_(key)) instanceof Mob mob) group.add(mob);
                continue;
            }
            int[] layoutSpot = layoutPoint(node, "vco_spawn_" + i);
            BlockPos pos = layoutSpot == null ? offset(node, spots[i][0], spots[i][1])
                    : layoutPosition(node, layoutSpot, !fort);
            // A blocked spot, or blocked space above it, aborts with false; the marker stays and
            // retries 20 ticks later.
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_() || !level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()) return false;
            // Slot 0 is always advanced, fortress slots 1 and 7 are too, and camp slot 1 is on a
            // 35% roll.
            boolean advanced = i == 0 || (fort ? i == 1 || i == 7 : i == 1 && node.m_217043_().m_188501_() < 0.35F);
            EntityType<?> type = switch (faction) {
                case 0 -> advanced ? ModEntities.ADVANCED_HUNTER.get() : ModEntities.HUNTER.get();
                case 1 -> advanced ? ModEntities.ADVANCED_VAMPIRE.get() : ModEntities.VAMPIRE.get();
                default -> advanced ? AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get() : de.teamlapen.werewolves.core.ModEntities.WEREWOLF_SURVIVALIST.get();
            };
            Mob mob = (Mob) type.m_20615_(level);
            if (mob == null) throw new IllegalStateException("VCO missing site mob type: " + type);
            mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, node.m_146908_(), 0.0F);
            ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null, null);
            mob.m_21530_();
            // Fortress mobs are bound to their own spot with radius 5, camp mobs to the marker
            // with radius 11.
            mob.m_21446_(fort ? pos : center, fort ? 5 : 11);
            CompoundTag mobData = WarfareFactions.tag(mob);
            mobData.m_128379_(RESIDENT, true);
            mobData.m_128356_("vco_site_home", center.m_121878_());
            // Only "vco_layout:3" fortresses give a station, which tick skips and station
            // enforces.
            if (fort && node.m_19880_().contains("vco_layout:3")) mobData.m_128356_("vco_site_station", pos.m_121878_());
            mobData.m_128379_("vco_" + WarfareFactions.NAMES[faction] + "_patrol_" + (i == 0 ? "leader" : "escort"), true);
            // Werewolves are skipped; others get this item only if their main hand is still empty.
            if (faction != 2 && mob.m_21205_().m_41619_()) mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            if (i == 0) {
                mob.m_8061_(EquipmentSlot.HEAD, WarfareFactions.banner(level, faction));
                // Fortress leaders always get elite(true); camp leaders get elite(false) on a 10%
                // roll.
                if (fort) WarfareUnits.elite(mob, true);
                else if (node.m_217043_().m_188501_() < 0.10F) WarfareUnits.elite(mob, false);
            }
            if (fort && i == 7 && node.m_217043_().m_188501_() < 0.10F) WarfareUnits.elite(mob, false);
            if (i == creatures - 1 && node.m_217043_().m_188501_() < 0.25F) WarfareUnits.banner(mob);
            // A failed add returns before the UUID is stored, so the slot is retried later.
            if (!level.m_7967_(mob)) return false;
            data.m_128362_(key, mob.m_20148_());
            group.add(mob);
        }
        if (!group.isEmpty()) {
            // The leader is the first leader-flagged mob, else the first in the list, which need
            // not be slot 0 if that mob was not found.
            WarfarePatrols.register(group.stream().filter(WarfareFactions::leader).findFirst().orElse(group.get(0)), group, false);
        }
        int[][] flags = fort ? new int[][] {{-3, -14}, {3, -14}} : new int[][] {{0, -10}, {0, 10}};
        for (int i = 0; i < 2; i++) {
            int[] layoutFlag = layoutPoint(node, "vco_flag_" + i);
            BlockPos pos = layoutFlag == null ? offset(node, flags[i][0], flags[i][1])
                    : layoutPosition(node, layoutFlag, !fort);
            // Only spots already holding a banner block are recoloured.
            if (!(level.m_8055_(pos).m_60734_() instanceof BannerBlock)) continue;
            ItemStack stack = WarfareFactions.banner(level, faction);
            if (Block.m_49814_(stack.m_41720_()) instanceof BannerBlock banner) {
                level.m_7731_(pos, banner.m_49966_(), 3);
                if (level.m_7702_(pos) instanceof BannerBlockEntity bannerEntity && stack.m_41720_() instanceof BannerItem bannerItem) {
                    // Copies pattern and base colour from the faction banner item, then pushes the
                    // change out.
                    bannerEntity.m_58489_(stack, bannerItem.m_40545_());
                    bannerEntity.m_6596_();
                    level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
                }
            }
        }
        // The marker is removed only after a full pass, so any earlier false return leaves it to
        // retry.
        node.m_146870_();
        return true;
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        Entity node = event.getEntity();
        if (!(node.m_9236_() instanceof ServerLevel) || node.f_19797_ % 20 != 0) return;
        if (node instanceof ArmorStand marker && !kind(marker).isEmpty()) {
            populate(marker);
            return;
        }
        // Residents with no target and no station head home once more than 10 blocks away (squared
        // distance above 100): faction 2 at speed 0.75, others at 1.05.
        if (node instanceof Mob resident && WarfareFactions.tag(resident).m_128471_(RESIDENT) && resident.m_5448_() == null && !WarfareFactions.tag(resident).m_128441_("vco_site_station")) {
            BlockPos home = BlockPos.m_122022_(WarfareFactions.tag(resident).m_128454_("vco_site_home"));
            if (resident.m_20275_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5) > 100) {
                resident.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5,
                        WarfareFactions.faction(resident) == 2 ? 0.75 : 1.05);
            }
        }
    }

    /**
     * LOWEST priority runs this after other listeners of the same tick event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void station(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel) || mob.f_19797_ % 10 != 0 || mob.m_5448_() != null) return;
        CompoundTag data = WarfareFactions.tag(mob);
        if (!data.m_128441_("vco_site_station")) return;
        BlockPos pos = BlockPos.m_122022_(data.m_128454_("vco_site_station"));
        // Every 10 ticks with no target: beyond 2 blocks (squared distance 4) the mob walks back
        // at 1.05, otherwise its navigation stops to hold the post.
        if (mob.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5) > 4.0) {
            mob.m_21573_().m_26519_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 1.05);
        } else {
            mob.m_21573_().m_26573_();
        }
    }
}
