/*
 * World-wide saved data, stored under the name vco_warfare in the overworld's data storage. It
 * tracks patrols and how many patrols each player has helped defeat. Each patrol records its
 * leader, the members still alive and the players who killed any member. died updates these on
 * each death and, on the final death, credits each contributor once. The save and load methods
 * round-trip both maps as lists of compound tags.
 */
package co.ralsaren.warfare;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class WarfareData extends SavedData {
   public final Map<UUID, WarfareData.Patrol> patrols = new HashMap<>();
   /**
    * Maps a player UUID to the number of patrols that player was credited for.
    */
   public final Map<UUID, Integer> defeated = new HashMap<>();

   public static WarfareData get(MinecraftServer server) {
      return server.m_129783_().m_8895_().m_164861_(WarfareData::load, WarfareData::new, "vco_warfare");
   }

   public Set<UUID> died(UUID patrolId, UUID dead, UUID killer) {
      WarfareData.Patrol patrol = this.patrols.get(patrolId);
      // Deaths of unknown members, repeated deaths and deaths after crediting are ignored, because
      // remove returns false or credited is already set.
      if (patrol != null && !patrol.credited && patrol.remaining.remove(dead)) {
         if (killer != null) {
            patrol.contributors.add(killer);
         }

         // Marked dirty before the early return, so partial progress is saved too.
         this.m_77762_();
         if (!patrol.remaining.isEmpty()) {
            return Set.of();
         } else {
            patrol.credited = true;

            // Example: with two members left, player A kills one (contributors {A}, empty result);
            // then B kills the last, contributors become {A, B}, each count rises by 1 and both
            // are returned.
            for (UUID contributor : patrol.contributors) {
               this.defeated.merge(contributor, 1, Integer::sum);
            }

            // Returning a copy keeps callers from changing the patrol's set.
            return Set.copyOf(patrol.contributors);
         }
      } else {
         return Set.of();
      }
   }

   private static ListTag uuids(Set<UUID> values) {
      ListTag list = new ListTag();

      for (UUID value : values) {
         CompoundTag tag = new CompoundTag();
         tag.m_128362_("id", value);
         list.add(tag);
      }

      return list;
   }

   /**
    * Casts each entry to CompoundTag, relying on the list having been read with the compound type.
    */
   private static void readIds(ListTag list, Set<UUID> values) {
      for (Tag entry : list) {
         CompoundTag tag = (CompoundTag)entry;
         if (tag.m_128403_("id")) {
            values.add(tag.m_128342_("id"));
         }
      }
   }

   @Override
   public CompoundTag m_7176_(CompoundTag root) {
      ListTag patrolTags = new ListTag();
      this.patrols.forEach((id, patrol) -> {
         CompoundTag tag = new CompoundTag();
         tag.m_128362_("id", id);
         tag.m_128362_("leader", patrol.leader);
         tag.m_128365_("remaining", uuids(patrol.remaining));
         tag.m_128365_("contributors", uuids(patrol.contributors));
         tag.m_128379_("credited", patrol.credited);
         patrolTags.add(tag);
      });
      root.m_128365_("patrols", patrolTags);
      ListTag playerTags = new ListTag();
      this.defeated.forEach((id, count) -> {
         CompoundTag tag = new CompoundTag();
         tag.m_128362_("id", id);
         tag.m_128405_("count", count);
         playerTags.add(tag);
      });
      root.m_128365_("players", playerTags);
      return root;
   }

   public static WarfareData load(CompoundTag root) {
      WarfareData data = new WarfareData();

      // Type 10 is the NBT compound tag id, so a stored list of any other type reads as empty.
      for (Tag tag : root.m_128437_("patrols", 10)) {
         CompoundTag patrol = (CompoundTag)tag;
         // Patrols missing an id or leader UUID are skipped rather than failing the load.
         if (patrol.m_128403_("id") && patrol.m_128403_("leader")) {
            WarfareData.Patrol value = new WarfareData.Patrol(patrol.m_128342_("leader"));
            readIds(patrol.m_128437_("remaining", 10), value.remaining);
            readIds(patrol.m_128437_("contributors", 10), value.contributors);
            value.credited = patrol.m_128471_("credited");
            data.patrols.put(patrol.m_128342_("id"), value);
         }
      }

      for (Tag tag : root.m_128437_("players", 10)) {
         CompoundTag player = (CompoundTag)tag;
         if (player.m_128403_("id")) {
            // Negative stored counts are clamped to 0.
            data.defeated.put(player.m_128342_("id"), Math.max(0, player.m_128451_("count")));
         }
      }

      return data;
   }

   public static final class Patrol {
      public UUID leader;
      public final Set<UUID> remaining = new HashSet<>();
      public final Set<UUID> contributors = new HashSet<>();
      /**
       * True once contributors have been credited, which stops died from crediting this patrol
       * again.
       */
      public boolean credited;

      Patrol(UUID leader) {
         this.leader = leader;
      }
   }
}
