/*
 * Forge event handlers that enforce faction alliances and grant advancements for the warfare
 * features. Targeting and attacks between two mobs of the same faction are cancelled when either
 * mob is managed. Deaths feed patrol bookkeeping in WarfareData and drive the commander and
 * banner-troop effects. A periodic player tick grants patrol and banner-collection progress.
 * Advancements come from the vco_hunter_raids namespace, and missing ones are skipped.
 */
package co.ralsaren.warfare;

import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
   modid = "vco_hunter_patrols"
)
public final class WarfareEvents {
   private static boolean friends(Mob first, Mob second) {
      int faction = WarfareFactions.faction(first);
      // A negative faction never counts as friendly, and at least one of the two mobs must be
      // managed, so unmanaged mobs of the same faction can still fight.
      return faction >= 0 && faction == WarfareFactions.faction(second) && (WarfareFactions.managed(first) || WarfareFactions.managed(second));
   }

   /**
    * Lowest priority makes this run after other handlers, so its cleared target is the final one.
    */
   @SubscribeEvent(
      priority = EventPriority.LOWEST
   )
   public static void target(LivingChangeTargetEvent event) {
      LivingEntity entity = event.getEntity();
      if (entity instanceof Mob mob) {
         LivingEntity target = event.getNewTarget();
         if (target instanceof Mob targetMob && friends(mob, targetMob)) {
            event.setNewTarget(null);
         }
      }
   }

   @SubscribeEvent(
      priority = EventPriority.LOWEST
   )
   public static void friendlyFire(LivingAttackEvent event) {
      LivingEntity entity = event.getEntity();
      if (entity instanceof Mob mob) {
         Entity source = event.getSource().m_7639_();
         if (source instanceof Mob sourceMob && friends(sourceMob, mob)) {
            // Cancelling the attack stops damage between friends whenever the causing entity is a
            // friendly mob.
            event.setCanceled(true);
         }
      }
   }

   private static void award(ServerPlayer player, String advancement, String criterion) {
      Advancement value = player.m_20194_().m_129889_().m_136041_(new ResourceLocation("vco_hunter_raids", advancement));
      if (value != null) {
         player.m_8960_().m_135988_(value, criterion);
      }
   }

   @SubscribeEvent(
      priority = EventPriority.LOWEST
   )
   public static void death(LivingDeathEvent event) {
      // Skips deaths already cancelled by another handler and any mob not in a server level.
      if (!event.isCanceled() && event.getEntity() instanceof Mob mob && mob.m_9236_() instanceof ServerLevel level) {
         Entity source = event.getSource().m_7639_();
         // Only a player as the causing entity counts as a killer; any other cause leaves it null.
         ServerPlayer killer = source instanceof ServerPlayer player ? player : null;
         CompoundTag tag = WarfareFactions.tag(mob);
         int faction = WarfareFactions.faction(mob);
         // The criterion is the faction's name, so each faction's commander counts separately.
         if (killer != null && faction >= 0 && tag.m_128471_("vco_commander") && tag.m_128471_("vco_raid_aggressor")) {
            award(killer, "no_commander_left", WarfareFactions.NAMES[faction]);
         }

         // Raid aggressors are excluded from patrol bookkeeping; a site resident's death still
         // counts toward the patrol but credits no one.
         if (tag.m_128403_("vco_warfare_patrol") && !tag.m_128471_("vco_raid_aggressor")) {
            WarfareData data = WarfareData.get(level.m_7654_());
            Set<UUID> rewarded = data.died(
               tag.m_128342_("vco_warfare_patrol"),
               mob.m_20148_(),
               killer != null && !tag.m_128471_("vco_site_resident") ? killer.m_20148_() : null
            );

            // Only players online now are updated here; offline players catch up through the
            // periodic player tick.
            for (UUID id : rewarded) {
               ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
               if (player != null) {
                  patrolProgress(player, data);
               }
            }
         }

         if (tag.m_128471_("vco_banner_troop")) {
            // When a banner troop dies, allies of the same unit within 16 blocks have their aura
            // turned off.
            for (Mob ally : level.m_6443_(Mob.class, mob.m_20191_().m_82400_(16.0), other -> WarfarePatrols.sameUnit(mob, other))) {
               WarfareUnits.aura(ally, false);
            }
         }
      }
   }

   private static void patrolProgress(ServerPlayer player, WarfareData data) {
      // Criteria patrol_1 up to patrol_N are granted for N defeated patrols, capped at 25; for
      // example, 3 patrols grant patrol_1 to patrol_3.
      int count = Math.min(25, data.defeated.getOrDefault(player.m_20148_(), 0));

      for (int i = 1; i <= count; i++) {
         award(player, "patrol_hunter", "patrol_" + i);
      }
   }

   @SubscribeEvent
   public static void player(TickEvent.PlayerTickEvent event) {
      // Runs once every 40 ticks, at the end of the player tick and only for server players.
      if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && player.f_19797_ % 40 == 0) {
         patrolProgress(player, WarfareData.get(player.m_20194_()));

         for (int faction = 0; faction < 3; faction++) {
            ItemStack banner = WarfareFactions.banner(player.m_284548_(), faction);

            // One matching stack is enough for each faction, hence the break.
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
               if (WarfareUnits.matchingBanner(player.m_150109_().m_8020_(slot), banner)) {
                  award(player, "banner_collection", WarfareFactions.NAMES[faction]);
                  break;
               }
            }
         }
      }
   }
}
