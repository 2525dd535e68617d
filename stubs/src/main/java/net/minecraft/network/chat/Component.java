// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.network.chat;

import java.util.List;

/**
 * A chat text: literal text or a translation key with arguments, plus appended siblings.
 * No language files are loaded, so a translatable component reads as its key (with %s filled in).
 */
public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    /** getString: the plain text of this component and its siblings. */
    String getString();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy */
    MutableComponent m_6881_();

    /** Host-only: the translation key, or null for literal text. */
    String getKey();

    /** Host-only: the translation arguments (empty for literal text). */
    Object[] getArgs();

    /** Host-only: the literal text, or null for a translatable component. */
    String getText();
}
