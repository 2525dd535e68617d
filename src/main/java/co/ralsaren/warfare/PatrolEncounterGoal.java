/*
 * An AI goal that makes patrol mobs target the nearest hostile patrol mob of another faction. It
 * uses WarfareFactions for membership and faction, and WarfareRules for hostility. The search runs
 * at most once per 20 game ticks, and a chosen target is kept out to a wider limit than the one
 * used to find it.
 */
package co.ralsaren.warfare;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public final class PatrolEncounterGoal extends Goal {
   private final Mob mob;
   private Mob target;
   private long nextSearch;

   public PatrolEncounterGoal(Mob mob) {
      this.mob = mob;
      // Claiming only the TARGET flag lets this goal run alongside movement goals.
      this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
   }

   public boolean m_8036_() {
      if (!WarfareFactions.patrol(this.mob) || WarfareFactions.tag(this.mob).m_128471_("vco_raid_aggressor")) {
         return false;
      } else {
         long time = this.mob.m_9236_().m_46467_();
         if (time < this.nextSearch) {
            return false;
         } else {
            // Throttle: the next search is allowed 20 game ticks from now.
            this.nextSearch = time + 20L;
            LivingEntity current = this.mob.m_5448_();
            // An existing hostile patrol target within the 400 limit is kept instead of
            // rescanning, which avoids switching targets on every search.
            if (current instanceof Mob currentMob && currentMob.m_6084_() && WarfareFactions.patrol(currentMob)) {
               if (WarfareRules.hostile(WarfareFactions.faction(this.mob), WarfareFactions.faction(currentMob)) && this.mob.m_20280_(currentMob) <= 400.0) {
                  this.target = currentMob;
                  return true;
               }
            }

            double best = 400.0;
            int faction = WarfareFactions.faction(this.mob);
            this.target = null;

            for (Mob other : this.mob.m_9236_().m_45976_(Mob.class, this.mob.m_20191_().m_82400_(20.0))) {
               double distance = this.mob.m_20280_(other);
               // Each candidate must also be visible to this mob and be closer than the best so
               // far, so the nearest one wins.
               if (other != this.mob
                  && other.m_6084_()
                  && WarfareFactions.patrol(other)
                  && !WarfareFactions.tag(other).m_128471_("vco_raid_aggressor")
                  && WarfareRules.hostile(faction, WarfareFactions.faction(other))
                  && distance < best
                  && this.mob.m_21574_().m_148306_(other)) {
                  best = distance;
                  this.target = other;
               }
            }

            return this.target != null;
         }
      }
   }

   public boolean m_8045_() {
      return this.target != null
         && this.target.m_6084_()
         && WarfareRules.hostile(WarfareFactions.faction(this.mob), WarfareFactions.faction(this.target))
         && this.mob.m_20280_(this.target) <= 784.0;
   }

   public void m_8056_() {
      this.mob.m_6710_(this.target);
   }

   public void m_8041_() {
      // Clears the mob's target only if it is still this goal's choice, leaving a target set by
      // another goal alone.
      if (this.mob.m_5448_() == this.target) {
         this.mob.m_6710_(null);
      }

      this.target = null;
   }
}
