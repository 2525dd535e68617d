/*
 * Turns the mod's fixed Russian legacy status strings into translatable components, so each client
 * can show them in its own language. Four exact strings map to fixed keys. Wave chat messages and
 * boss-bar wave titles are parsed by regex to get their faction and numbers, and any other text
 * comes back as a literal component.
 */
package co.ralsaren.hunterraids;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class VcoLocalization {
    /**
     * Matches, for example, "§6[VCO] Вампиры — волна 2/5 (14)", capturing the faction, wave 2 and
     * 14; the wave total must be exactly 5.
     */
    private static final Pattern WAVE_MSG = Pattern.compile("§6\\[VCO\\] (Охотники|Вампиры|Оборотни) — волна (\\d+)/5 \\((\\d+)\\)");
    private static final Pattern BOSS_WAVE = Pattern.compile("(Охотничий рейд|Вампирский рейд|Рейд оборотней) • Волна (\\d+)/5");

    private VcoLocalization() {}

    /**
     * Returns null only if even the literal component cannot be built. A number too long for
     * parseInt throws, and the catch returns the literal text instead.
     */
    public static Object componentFromLegacy(String legacy) {
        try {
            if ("§6[VCO] Набег начался. Первая волна приближается...".equals(legacy)) {
                return translatable("message.vco_hunter_raids.raid_started");
            }
            if ("Охотничий рейд • подготовка".equals(legacy)) {
                return translatable("boss.vco_hunter_raids.hunter_preparing");
            }
            if ("Вампирский рейд • подготовка".equals(legacy)) {
                return translatable("boss.vco_hunter_raids.vampire_preparing");
            }
            if ("Рейд оборотней • подготовка".equals(legacy)) {
                return translatable("boss.vco_hunter_raids.werewolf_preparing");
            }

            Matcher message = WAVE_MSG.matcher(legacy);
            if (message.matches()) {
                // The regex allows only three words, so anything that is not one of the first two
                // gets the werewolf key.
                String faction = message.group(1).equals("Охотники") ? "hunter" : message.group(1).equals("Вампиры") ? "vampire" : "werewolf";
                return translatable(
                        "message.vco_hunter_raids." + faction + "_wave",
                        Integer.parseInt(message.group(2)),
                        Integer.parseInt(message.group(3))
                );
            }

            Matcher boss = BOSS_WAVE.matcher(legacy);
            if (boss.matches()) {
                // Same mapping for boss titles, which carry only the wave number as an argument.
                String faction = boss.group(1).equals("Охотничий рейд") ? "hunter" : boss.group(1).equals("Вампирский рейд") ? "vampire" : "werewolf";
                return translatable(
                        "boss.vco_hunter_raids." + faction + "_wave",
                        Integer.parseInt(boss.group(2))
                );
            }
            return literal(legacy);
        } catch (Throwable ignored) {
            try {
                return literal(legacy);
            } catch (Throwable ignoredAgain) {
                return null;
            }
        }
    }

    private static Object translatable(String key, Object... args) {
        return Component.m_237110_(key, args);
    }

    private static Object literal(String legacy) {
        return Component.m_237113_(legacy);
    }
}
