// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityType.f_20532_, level);
        this.server = server;
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public PlayerAdvancements m_8960_() {
        return server.m_6846_().m_11296_(this);
    }

    public void m_6915_() {
        // Only this field is cleared here, while the game's version of this call also notifies the
        // client and the menu being closed.
        this.f_36096_ = null;
    }

    @Override
    public String toString() {
        return "ServerPlayer[" + name + ", " + m_20148_() + "]";
    }
}
