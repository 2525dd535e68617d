// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    String getString();

    List<Component> m_7360_();

    MutableComponent m_6881_();

    /**
     * getKey, getArgs and getText have no counterpart on Minecraft's Component.
     */
    String getKey();

    Object[] getArgs();

    String getText();
}
