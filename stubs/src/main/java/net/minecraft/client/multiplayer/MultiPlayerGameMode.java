// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class MultiPlayerGameMode {
    public record ButtonClick(int containerId, int buttonId) {
    }

    private final List<ButtonClick> buttonClicks = new ArrayList<>();
    private BiConsumer<Integer, Integer> buttonClickHandler;

    public List<ButtonClick> buttonClicks() {
        return buttonClicks;
    }

    public void setButtonClickHandler(BiConsumer<Integer, Integer> handler) {
        this.buttonClickHandler = handler;
    }

    /**
     * Records the click and calls any set handler instead of sending it to the server.
     */
    public void m_105208_(int containerId, int buttonId) {
        buttonClicks.add(new ButtonClick(containerId, buttonId));
        if (buttonClickHandler != null) buttonClickHandler.accept(containerId, buttonId);
    }
}
