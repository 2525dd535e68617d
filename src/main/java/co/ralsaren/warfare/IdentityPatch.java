/*
 * Repairs the displayed name of warfare mobs that carry a stored name under KEY in their tag. tick
 * limits this to one attempt every 200 ticks on the server, and only while the FIXED flag is not
 * true; it then hands off to fix. For Vampirism advanced hunters (faction 0) and vampires (faction
 * 1), fix reads the entity's NAME and TEXTURE synced data through reflection and matches them
 * against Vampirism's supporter list to settle on one name and skin. Other factions just get their
 * stored name applied. The FIXED flag records whether a valid skin ended up in place, so a failed
 * repair is retried on later ticks.
 */
package co.ralsaren.warfare;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class IdentityPatch {
   private static final String KEY = "vco_warfare_name";
   private static final String FIXED = "vco_identity_reconciled_050";
   private static final String HUNTER = "de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity";
   private static final String VAMPIRE = "de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity";
   /**
    * Set after the first reflection failure, so the error is printed once per run rather than on
    * every retry.
    */
   private static boolean logged;

   private IdentityPatch() {
   }

   public static void tick(Entity entity) {
      // The tick counter modulo 200 limits the check to one tick in 200 per mob, and client-side
      // entities are skipped.
      if (entity instanceof Mob mob && mob.f_19797_ % 200 == 0 && !mob.m_9236_().m_5776_()) {
         CompoundTag tag = WarfareFactions.tag(mob);
         // Only mobs that have a stored name and no true FIXED flag are repaired; a false flag
         // left by an earlier failed attempt lets this run again.
         if (tag.m_128441_(KEY) && !tag.m_128471_(FIXED)) {
            fix(mob);
         }
      }
   }

   public static void fix(Mob mob) {
      if (!mob.m_9236_().m_5776_()) {
         CompoundTag tag = WarfareFactions.tag(mob);
         if (tag.m_128441_(KEY)) {
            String name = tag.m_128461_(KEY);
            if (valid(name)) {
               int faction = WarfareFactions.faction(mob);
               // Only faction indices 0 to 2 are handled; a negative value from
               // WarfareFactions.faction leaves the mob untouched.
               if (faction >= 0 && faction <= 2) {
                  String type = mob.getClass().getName();
                  // The exact runtime class name is compared, so subclasses of the advanced hunter
                  // or vampire don't count.
                  boolean vampirismAdvanced = faction == 0 && type.equals(HUNTER)
                     || faction == 1 && type.equals(VAMPIRE);
                  // Mobs outside Vampirism need no skin and are marked fixed at once; advanced
                  // ones start unfixed and become fixed only once a valid texture is in place.
                  boolean fixed = !vampirismAdvanced;
                  if (vampirismAdvanced) {
                     try {
                        EntityDataAccessor<String> nameKey = key(mob.getClass(), "NAME");
                        EntityDataAccessor<String> textureKey = key(mob.getClass(), "TEXTURE");
                        String current = mob.m_20088_().m_135370_(nameKey);
                        String texture = mob.m_20088_().m_135370_(textureKey);
                        SupporterIdentity identity = null;
                        List<SupporterIdentity> supporters = supporters(faction);
                        // Lookup order: an existing texture picks the supporter with that texture,
                        // otherwise an existing name picks by name, otherwise a supporter is
                        // chosen from the mob's UUID.
                        if (valid(texture)) {
                           for (SupporterIdentity supporter : supporters) {
                              if (texture.equalsIgnoreCase(supporter.texture)) {
                                 identity = supporter;
                                 break;
                              }
                           }
                        } else if (valid(current)) {
                           for (SupporterIdentity supporter : supporters) {
                              if (current.equalsIgnoreCase(supporter.name)) {
                                 identity = supporter;
                                 break;
                              }
                           }
                        } else if (!supporters.isEmpty()) {
                           // floorMod keeps the index non-negative for negative hashes (hash -7
                           // with 3 supporters gives index 2), and the same UUID keeps picking the
                           // same entry while the list is unchanged.
                           identity = supporters.get(Math.floorMod(mob.m_20148_().hashCode(), supporters.size()));
                        }

                        if (identity != null) {
                           name = identity.name;
                           // An existing texture is never overwritten; the supporter's texture
                           // only fills an empty or "none" slot.
                           if (!valid(texture) && valid(identity.texture)) {
                              mob.m_20088_().m_135381_(textureKey, identity.texture);
                              texture = identity.texture;
                           }

                           fixed = valid(texture);
                        } else if (valid(current)) {
                           name = current;
                        }

                        // Writing only on change avoids a redundant synced-data update.
                        if (!name.equals(current)) {
                           mob.m_20088_().m_135381_(nameKey, name);
                        }
                     } catch (ReflectiveOperationException | SecurityException exception) {
                        if (!logged) {
                           logged = true;
                           System.err.println("[VCO] Supporter name/skin repair unavailable: " + exception);
                        }
                     }
                  }

                  if (!name.equals(tag.m_128461_(KEY))) {
                     tag.m_128359_(KEY, name);
                  }

                  // Werewolves (faction 2) also mirror the name into a separate tag key.
                  if (faction == 2) {
                     tag.m_128359_("vco_advanced_werewolf_name", name);
                  }

                  mob.m_6593_(Component.m_237113_(name).m_130940_(ChatFormatting.WHITE));
                  mob.m_20340_(true);
                  // Written last, after the name is applied; a false value keeps tick calling fix.
                  tag.m_128379_(FIXED, fixed);
               }
            }
         }
      }
   }

   /**
    * Reads a static accessor field declared directly on the given class; a field that exists only
    * on a superclass is not found and throws NoSuchFieldException.
    */
   private static EntityDataAccessor<String> key(Class<?> type, String name) throws ReflectiveOperationException {
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      return (EntityDataAccessor<String>)field.get(null);
   }

   /**
    * Treats null, blank text and any casing of "none" as missing.
    */
   private static boolean valid(String value) {
      return value != null && !value.isBlank() && !"none".equalsIgnoreCase(value);
   }

   // Reads Vampirism's supporter list reflectively and keeps the entries of the given faction.
   private static List<SupporterIdentity> supporters(int faction) throws ReflectiveOperationException {
      Class<?> supporterManager = Class.forName("de.teamlapen.vampirism.util.SupporterManager");
      Class<?> vReference = Class.forName("de.teamlapen.vampirism.api.VReference");
      // Callers pass only 0 or 1, and any value other than 0 is read as the vampire faction id.
      Object expected = vReference.getField(faction == 0 ? "HUNTER_FACTION_ID" : "VAMPIRE_FACTION_ID").get(null);
      List<SupporterIdentity> supporters = new ArrayList<>();

      // The stream is drained into a list and then closed by try-with-resources.
      try (Stream<?> entries = (Stream<?>)supporterManager.getMethod("getSupporter").invoke(null)) {
         for (Object entry : entries.toList()) {
            Class<?> entryClass = entry.getClass();
            Method getFaction = entryClass.getMethod("faction");
            if (expected.equals(getFaction.invoke(entry))) {
               String name = (String)entryClass.getMethod("name").invoke(entry);
               String texture = (String)entryClass.getMethod("texture").invoke(entry);
               // Entries without a usable name or texture are dropped, so every kept identity can
               // supply both.
               if (valid(name) && valid(texture)) {
                  supporters.add(new SupporterIdentity(name, texture));
               }
            }
         }
      }

      return supporters;
   }

   private record SupporterIdentity(String name, String texture) {
   }
}
