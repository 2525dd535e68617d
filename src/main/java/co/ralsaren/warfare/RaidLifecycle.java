/*
 * Connects Vampirism village totems to raid state held by a separate hunter raids handler, which
 * keeps one state object per totem in a static map. wave reads the current wave of a bad-omen
 * raid. ended drops a totem's entry once the totem no longer has a capturing faction. hasAttackers
 * checks for living members of the capturing faction in the village area.
 */
package co.ralsaren.warfare;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

public final class RaidLifecycle {
   private static final Field STATES;
   private static final Field WAVE;
   private static final Field FACTION;

   private static String key(TotemBlockEntity totem) {
      // Map key: the level's identity hash joined with the totem's block position packed into a
      // long.
      return System.identityHashCode(totem.m_58904_()) + ":" + totem.m_58899_().m_121878_();
   }

   public static int wave(TotemBlockEntity totem) {
      if (totem.m_58904_() != null
         && !totem.m_58904_().f_46443_
         && totem.getCapturingFaction() != null
         && totem.isRaidTriggeredByBadOmen()) {
         try {
            Object state = ((Map)STATES.get(null)).get(key(totem));
            // Returns -1 when there is no state, or when the state belongs to a different
            // capturing faction; the faction check uses reference equality.
            return state != null && FACTION.get(state) == totem.getCapturingFaction() ? WAVE.getInt(state) : -1;
         } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
         }
      } else {
         return -1;
      }
   }

   public static boolean hasAttackers(TotemBlockEntity totem) {
      // Calls getCapturingFaction().equals, so this must only be used while a capturing faction is
      // set.
      return totem.m_58904_()
         .m_6443_(
            LivingEntity.class,
            totem.getVillageArea(),
            entity -> entity.m_6084_() && totem.getCapturingFaction().equals(VampirismAPI.factionRegistry().getFaction(entity))
         )
         .size()
         > 0;
   }

   public static void ended(TotemBlockEntity totem) {
      // State is removed only once the capture has ended, meaning the capturing faction is null.
      if (totem.m_58904_() != null && !totem.m_58904_().f_46443_ && totem.getCapturingFaction() == null) {
         try {
            ((Map)STATES.get(null)).remove(key(totem));
         } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
         }
      }
   }

   // Raid state lives in the hunter raids handler; it is reached reflectively.
   static {
      try {
         Class<?> handler = Class.forName("co.ralsaren.hunterraids.VanillaStyleRaidHandler");
         STATES = handler.getDeclaredField("STATES");
         STATES.setAccessible(true);
         Class<?> state = Class.forName("co.ralsaren.hunterraids.VanillaStyleRaidHandler$State");
         WAVE = state.getDeclaredField("wave");
         WAVE.setAccessible(true);
         FACTION = state.getDeclaredField("faction");
         FACTION.setAccessible(true);
      } catch (ReflectiveOperationException exception) {
         // A missing class or field makes class initialization fail, so every later use of
         // RaidLifecycle fails too.
         throw new ExceptionInInitializerError(exception);
      }
   }
}
