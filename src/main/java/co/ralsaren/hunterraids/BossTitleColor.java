package co.ralsaren.hunterraids;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;

/**
 * Gives a component made from legacy text the colour its § code named, since a translated
 * component loses the code.
 */
public final class BossTitleColor {

    private BossTitleColor() {
    }

    /**
     * The first § code that names a colour wins: "§6[VCO] ..." gives GOLD. Text without one, a
     * null component or one that cannot take a style is returned unchanged.
     */
    public static Object apply(Object component, String legacyText) {
        if (!(component instanceof MutableComponent mutable) || legacyText == null) {
            return component;
        }
        for (int i = legacyText.indexOf('§'); i >= 0 && i + 1 < legacyText.length(); i = legacyText.indexOf('§', i + 1)) {
            ChatFormatting formatting = ChatFormatting.m_126745_(legacyText.charAt(i + 1));
            if (formatting != null && formatting.m_126761_()) {
                return mutable.m_130940_(formatting);
            }
        }
        return component;
    }
}
