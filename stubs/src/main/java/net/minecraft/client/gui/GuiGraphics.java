// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String kind, Component text, int x, int y, int width, int color, boolean shadow) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();

    public List<Fill> fills() {
        return fills;
    }

    public List<Text> texts() {
        return texts;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Only the matrix translation is used, rounded to pixels; the real class applies the whole
     * matrix, including scale and rotation.
     */
    private int dx() {
        return Math.round(pose.m_85850_().m_252922_().get(3, 0));
    }

    private int dy() {
        return Math.round(pose.m_85850_().m_252922_().get(3, 1));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(Math.min(x1, x2) + dx(), Math.min(y1, y2) + dy(), Math.max(x1, x2) + dx(), Math.max(y1, y2) + dy(), color));
    }

    /**
     * Returns x; the real method returns the x position past the drawn text.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text("string", text, x + dx(), y + dy(), 0, color, dropShadow));
        return x;
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        texts.add(new Text("centered", text, centerX + dx(), y + dy(), 0, color, true));
    }

    public void m_280554_(Font font, Component text, int x, int y, int lineWidth, int color) {
        texts.add(new Text("wrapped", text, x + dx(), y + dy(), lineWidth, color, false));
    }
}
