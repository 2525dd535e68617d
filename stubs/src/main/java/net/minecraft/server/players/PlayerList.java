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

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> byUuid = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, String> names = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        // A copy is returned here, while the game returns its live player list.
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    public ServerPlayer m_11259_(UUID id) {
        return byUuid.get(id);
    }

    public void m_240416_(Component message, boolean overlay) {
        server.log((overlay ? "[action bar] " : "[system] ") + MinecraftServer.text(message));
        for (ServerPlayer player : m_11314_()) player.m_5661_(message, overlay);
    }

    public PlayerAdvancements m_11296_(ServerPlayer player) {
        UUID id = player.m_20148_();
        return advancements.computeIfAbsent(id, key -> new PlayerAdvancements(server.m_129889_(),
                server.getWorldFolder().resolve("advancements").resolve(key + ".json"),
                names.getOrDefault(key, key.toString()), server::log));
    }

    public void add(ServerPlayer player, String name) {
        names.put(player.m_20148_(), name);
        if (byUuid.putIfAbsent(player.m_20148_(), player) == null) players.add(player);
    }

    public String nameOf(UUID id) {
        return names.get(id);
    }

    public ServerPlayer byName(String name) {
        for (ServerPlayer player : players) {
            if (name.equals(names.get(player.m_20148_()))) return player;
        }
        return null;
    }

    public void remove(ServerPlayer player) {
        if (byUuid.remove(player.m_20148_()) == null) return;
        players.remove(player);
        // Only advancement progress is saved when a player leaves here, while the game also writes
        // the player's own data file.
        PlayerAdvancements progress = advancements.remove(player.m_20148_());
        if (progress != null) progress.save();
    }

    public void saveAll() {
        for (PlayerAdvancements progress : advancements.values()) progress.save();
    }
}
