// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer {
    /**
     * The seed here is a fixed constant for every world, while the game reads it from the world's
     * generation settings.
     */
    public static final long SEED = 20231L;

    private final Path worldFolder;
    private final RegistryAccess registryAccess = RegistryAccess.builtInWithData();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final List<String> log = new ArrayList<>();
    private Consumer<String> output = System.out::println;
    private int tickCount;
    private boolean stopped;

    public MinecraftServer(Path worldFolder) {
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        this.worldFolder = worldFolder;
        try {
            Files.createDirectories(worldFolder);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot make world folder " + worldFolder, e);
        }
        this.playerList = new PlayerList(this);
        // Only two levels are registered here, while the game also creates a level for the end
        // dimension.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, SEED, worldFolder.resolve("data")));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, SEED, worldFolder.resolve("DIM-1").resolve("data")));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        advancements.loadFromClasspath(loader != null ? loader : MinecraftServer.class.getClassLoader());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        // This returns a snapshot copy, while the game returns its live view of the level map, so
        // levels added later are not seen through an earlier result.
        return Collections.unmodifiableCollection(new ArrayList<>(levels.values()));
    }

    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.m_78187_()).normalize();
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public int m_129921_() {
        return tickCount;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel nether() {
        return levels.get(Level.f_46429_);
    }

    public Path getWorldFolder() {
        return worldFolder;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() {
        return commands.getDispatcher();
    }

    public ServerPlayer addPlayer(String name) {
        ServerLevel level = m_129783_();
        ServerPlayer player = new ServerPlayer(this, level, name);

        player.m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        player.m_6034_(0.5, level.getGroundY(), 0.5);
        playerList.add(player, name);
        if (!level.m_7967_(player)) {
            log("[server] " + name + " could not join the level");
        }
        log("[server] " + name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        String name = playerList.nameOf(player.m_20148_());
        playerList.remove(player);
        if (player.m_9236_() != null) player.m_9236_().removeEntity(player);
        log("[server] " + name + " left the game");
    }

    public void tick() {
        if (stopped) throw new IllegalStateException("Server is stopped");
        // The time-left supplier always answers true here, while the game's answers whether the
        // tick finished inside its time budget. Listeners that do extra work only when time
        // remains will always run it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        for (ServerPlayer player : playerList.m_11314_()) {
            if (player.m_213877_()) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            ServerLevel.tickEntity(player);
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (ServerLevel level : levels.values()) level.pruneRemoved();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    public CommandSourceStack createConsoleSource() {
        return new CommandSourceStack(this, m_129783_(), null, 4, "Server");
    }

    public CommandSourceStack createPlayerSource(ServerPlayer player, int permissionLevel) {
        String name = playerList.nameOf(player.m_20148_());
        return new CommandSourceStack(this, (ServerLevel) player.m_9236_(), player, permissionLevel,
                name != null ? name : player.m_20148_().toString());
    }

    public int runCommand(String command) {
        return runCommand(createConsoleSource(), command);
    }

    public int runCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        log("[" + source.getName() + "] /" + line);
        try {
            return commands.getDispatcher().execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.m_8895_().save();
            level.saveTime();
        }
        playerList.saveAll();
    }

    public boolean isStopped() {
        return stopped;
    }

    public void log(String line) {
        log.add(line);
        if (output != null) output.accept(line);
    }

    public List<String> getLog() {
        return Collections.unmodifiableList(log);
    }

    public void setOutput(Consumer<String> output) {
        this.output = output;
    }

    public static String text(Component component) {
        return component == null ? "" : component.getString();
    }
}
