// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.world;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerMultiBossEvent {
    private Component name;
    private float attacker;
    private float neutral;
    private float defender;
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerMultiBossEvent(Component name) {
        this.name = name;
    }

    public Component getName() {
        return this.name;
    }

    public void setName(Component name) {
        this.name = name;
    }

    public void setPercentage(float attacker, float neutral, float defender) {
        this.attacker = attacker;
        this.neutral = neutral;
        this.defender = defender;
    }

    public float[] getPercentages() {
        return new float[]{this.attacker, this.neutral, this.defender};
    }

    public void addPlayer(ServerPlayer player) {
        this.players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        this.players.remove(player);
    }

    public void removeAllPlayers() {
        this.players.clear();
    }

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(this.players);
    }

    public void clear() {
        this.attacker = 0;
        this.neutral = 0;
        this.defender = 0;
    }
}
