// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/** The players logged in to a server, in join order, and their advancement progress. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> byUuid = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, String> names = new HashMap<>();

    /** Host constructor. */
    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    /** getPlayer(UUID): null when no such player is logged in. */
    public ServerPlayer m_11259_(UUID id) {
        return byUuid.get(id);
    }

    /**
     * broadcastSystemMessage: logs the message on the server and shows it to every player (in the
     * action bar when {@code overlay}).
     */
    public void m_240416_(Component message, boolean overlay) {
        server.log((overlay ? "[action bar] " : "[system] ") + MinecraftServer.text(message));
        for (ServerPlayer player : m_11314_()) player.m_5661_(message, overlay);
    }

    /** getPlayerAdvancements: the player's progress, made (and read from the world folder) on first use. */
    public PlayerAdvancements m_11296_(ServerPlayer player) {
        UUID id = player.m_20148_();
        return advancements.computeIfAbsent(id, key -> new PlayerAdvancements(server.m_129889_(),
                server.getWorldFolder().resolve("advancements").resolve(key + ".json"),
                names.getOrDefault(key, key.toString()), server::log));
    }

    /** Host helper: adds a logged-in player under its name. */
    public void add(ServerPlayer player, String name) {
        names.put(player.m_20148_(), name);
        if (byUuid.putIfAbsent(player.m_20148_(), player) == null) players.add(player);
    }

    /** Host helper: the name a player joined with, or null. */
    public String nameOf(UUID id) {
        return names.get(id);
    }

    /** Host helper: the logged-in player with that name, or null. */
    public ServerPlayer byName(String name) {
        for (ServerPlayer player : players) {
            if (name.equals(names.get(player.m_20148_()))) return player;
        }
        return null;
    }

    /** Host helper: removes a player (its advancement progress is saved first). */
    public void remove(ServerPlayer player) {
        if (byUuid.remove(player.m_20148_()) == null) return;
        players.remove(player);
        PlayerAdvancements progress = advancements.remove(player.m_20148_());
        if (progress != null) progress.save();
    }

    /** Host helper: writes every player's advancement progress. */
    public void saveAll() {
        for (PlayerAdvancements progress : advancements.values()) progress.save();
    }
}
