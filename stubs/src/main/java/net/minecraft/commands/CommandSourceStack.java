// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String name;
    private final List<String> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player, int permissionLevel, String name) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * The broadcastToAdmins flag is ignored; the real method also relays the message to operators
     * when it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component component = message.get();
        String text = MinecraftServer.text(component);
        feedback.add(text);
        server.log("[" + name + "] " + text);
        if (player != null) player.m_5661_(component, false);
    }

    public void m_81352_(Component message) {
        String text = MinecraftServer.text(message);
        feedback.add("FAILURE: " + text);
        server.log("[" + name + "] FAILURE: " + text);
        // Sends the message unstyled, while the real failure output is colored red.
        if (player != null) player.m_5661_(message, false);
    }

    public List<String> getFeedback() {
        return Collections.unmodifiableList(feedback);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public String getName() {
        return name;
    }
}
