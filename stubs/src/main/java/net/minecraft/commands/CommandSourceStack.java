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

/**
 * Who runs a command: the console or a player, with a permission level (0 to 4). Success and
 * failure feedback is kept in order ({@link #getFeedback()}), written to the server log, and shown
 * to the player when a player runs the command.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String name;
    private final List<String> feedback = new ArrayList<>();

    /** Host constructor; {@code player} is null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player, int permissionLevel, String name) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** sendSuccess: the message is built once and sent back to the source. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component component = message.get();
        String text = MinecraftServer.text(component);
        feedback.add(text);
        server.log("[" + name + "] " + text);
        if (player != null) player.m_5661_(component, false);
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        String text = MinecraftServer.text(message);
        feedback.add("FAILURE: " + text);
        server.log("[" + name + "] FAILURE: " + text);
        if (player != null) player.m_5661_(message, false);
    }

    /** Host helper: feedback lines in order; failures start with "FAILURE: ". */
    public List<String> getFeedback() {
        return Collections.unmodifiableList(feedback);
    }

    /** Host helper: the player running the command, or null for the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    /** Host helper. */
    public ServerLevel getLevel() {
        return level;
    }

    /** Host helper. */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** Host helper. */
    public String getName() {
        return name;
    }
}
