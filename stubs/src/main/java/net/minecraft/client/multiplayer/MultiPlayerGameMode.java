// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Keeps the menu button clicks the client sends, and passes each to a handler a run may set. */
public class MultiPlayerGameMode {
    public record ButtonClick(int containerId, int buttonId) {
    }

    private final List<ButtonClick> buttonClicks = new ArrayList<>();
    private BiConsumer<Integer, Integer> buttonClickHandler;

    public List<ButtonClick> buttonClicks() {
        return buttonClicks;
    }

    /** Host-only: where clicks go (e.g. the server-side menu of the same run); null keeps them only. */
    public void setButtonClickHandler(BiConsumer<Integer, Integer> handler) {
        this.buttonClickHandler = handler;
    }

    /** handleInventoryButtonClick */
    public void m_105208_(int containerId, int buttonId) {
        buttonClicks.add(new ButtonClick(containerId, buttonId));
        if (buttonClickHandler != null) buttonClickHandler.accept(containerId, buttonId);
    }
}
