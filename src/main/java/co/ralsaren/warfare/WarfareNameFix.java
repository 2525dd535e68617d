/*
 * Picks a random display name for a warfare mob from a fixed pool of eight per faction, and holds
 * checks for whether a name is in a faction's pool or fits the two-word pattern of the LEGACY
 * tables. Joining mobs are handed to IdentityPatch.fix. For the two Vampirism advanced mob
 * classes, a name can also be written into the entity's synced data through the static NAME
 * accessor read by reflection.
 */
package co.ralsaren.warfare;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Mob;

/// Display names for warfare units, per faction.
///
/// Vampirism's advanced hunters and vampires keep their name in a static
/// `NAME` data accessor, which is written through reflection below.
public final class WarfareNameFix {

    /**
     * Rows are indexed by the id from WarfareFactions.faction, so their order must stay hunter,
     * vampire, werewolf.
     */
    private static final String[][] NAMES = {
            { // hunter
                    "Dreaded Mistadon", "Pendragon Helsing", "Pyromanic Pik", "Terrible Twig",
                    "Ironhearted Ashford", "Fearless Stoneheart", "Scarred Blackthorn", "Stormborn Crowley"
            },
            { // vampire
                    "Ruthless Grimwald", "Dreaded Ravenmoor", "Nightbound Duskwalker", "Ashen Blackthorn",
                    "Grim Thorne", "Silent Moonfall", "Relentless Crowley", "Vengeful Winterbane"
            },
            { // werewolf
                    "Frostborn Silverfang", "Vengeful Redclaw", "Stormborn Moonfall", "Scarred Winterbane",
                    "Ruthless Stonefang", "Nightbound Wildclaw", "Dreaded Greyfang", "Silent Frostclaw"
            }
    };
    /**
     * Word lists for legacy: a name fits only when its first word is in LEGACY_FIRST and its
     * second in LEGACY_LAST.
     */
    private static final String[] LEGACY_FIRST = {
            "Dreaded", "Pendragon", "Pyromanic", "Terrible", "Grim", "Silent", "Ruthless", "Frostborn",
            "Scarred", "Relentless", "Nightbound", "Ironhearted", "Ashen", "Fearless", "Stormborn", "Vengeful"
    };
    private static final String[] LEGACY_LAST = {
            "Mistadon", "Helsing", "Pik", "Twig", "Blackthorn", "Ravenmoor", "Silverfang", "Ashford",
            "Grimwald", "Duskwalker", "Thorne", "Winterbane", "Crowley", "Stoneheart", "Redclaw", "Moonfall"
    };
    /**
     * Set on the first reflection failure, so later failures print nothing.
     */
    private static boolean nativeNameErrorLogged;

    private WarfareNameFix() {
    }

    public static String generate(Mob mob) {
        int faction = WarfareFactions.faction(mob);
        // Mobs with no known faction (-1) draw from the hunter pool instead of failing on the
        // array index.
        if (faction < 0 || faction >= NAMES.length) {
            faction = 0;
        }
        String[] pool = NAMES[faction];
        // Uniform pick over the pool; for example, index 3 of the vampire row gives "Ashen
        // Blackthorn".
        return pool[ThreadLocalRandom.current().nextInt(pool.length)];
    }

    /**
     * Exact, case-sensitive match against one faction's pool; an out-of-range id never matches.
     */
    private static boolean inFaction(String name, int faction) {
        if (faction < 0 || faction >= NAMES.length)
            return false;
        for (String candidate : NAMES[faction])
            if (candidate.equals(name))
                return true;
        return false;
    }

    private static boolean legacy(String displayName) {
        int split = displayName.indexOf(' ');
        // Requires exactly one space with text on both sides: "Grim Thorne" passes, while "Grim"
        // (split -1), " Grim" (split 0), "Grim " and "Grim Old Thorne" are rejected.
        if (split < 1 || split == displayName.length() - 1 ||
                displayName.indexOf(' ', split + 1) != -1)
            return false;
        String first = displayName.substring(0, split);
        String last = displayName.substring(split + 1);
        boolean firstMatches = false;
        boolean lastMatches = false;
        for (String candidate : LEGACY_FIRST)
            if (candidate.equals(first)) {
                firstMatches = true;
                break;
            }
        for (String candidate : LEGACY_LAST)
            if (candidate.equals(last)) {
                lastMatches = true;
                break;
            }
        // The halves are matched independently, so pairings found in no pool, such as "Pendragon
        // Moonfall", also count as legacy.
        return firstMatches && lastMatches;
    }

    public static void onJoin(Mob mob) {
        IdentityPatch.fix(mob);
    }

    private static void syncVampirismName(Mob mob, String name) {
        // Compares the exact runtime class name, so subclasses of these two entities are skipped.
        String type = mob.getClass().getName();
        if (!type.equals("de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity") &&
                !type.equals("de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity")) {
            return;
        }
        try {
            // field.get(null) reads NAME as a static field; a missing field or refused access ends
            // in the catch below instead of propagating.
            Field field = mob.getClass().getDeclaredField("NAME");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            EntityDataAccessor<String> accessor = (EntityDataAccessor<String>) field.get(null);
            mob.m_20088_().m_135381_(accessor, name);
        } catch (ReflectiveOperationException | SecurityException exception) {
            if (!nativeNameErrorLogged) {
                nativeNameErrorLogged = true;
                System.err.println("[VCO] Failed to synchronize native Vampirism advanced mob name: " +
                        exception);
            }
        }
    }

}
