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

/**
 * A server in one process: an overworld and a nether, the player list, advancements read from the
 * classpath, the command dispatcher, and the tick loop. Everything it prints (system messages,
 * command feedback, advancements made) goes through {@link #log(String)}: kept in
 * {@link #getLog()} and handed to the output (standard output unless set).
 */
public class MinecraftServer {
    /** Host constant: the seed of the levels. */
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

    /**
     * Host constructor: loads the mods (dedicated server, unless already loaded), makes the world
     * folder, an overworld and a nether, reads the advancements from the classpath, builds the
     * command dispatcher and posts RegisterCommandsEvent. Saved data is read from the folder when
     * first asked for.
     */
    public MinecraftServer(Path worldFolder) {
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        this.worldFolder = worldFolder;
        try {
            Files.createDirectories(worldFolder);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot make world folder " + worldFolder, e);
        }
        this.playerList = new PlayerList(this);
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, SEED, worldFolder.resolve("data")));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, SEED, worldFolder.resolve("DIM-1").resolve("data")));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        advancements.loadFromClasspath(loader != null ? loader : MinecraftServer.class.getClassLoader());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    // ---- called by the project -----------------------------------------------------------------

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return Collections.unmodifiableCollection(new ArrayList<>(levels.values()));
    }

    /** getWorldPath: a path inside the world folder. */
    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.m_78187_()).normalize();
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** Official name of {@link #m_129889_}, found by the project's reflection. */
    public ServerAdvancementManager getAdvancements() {
        return m_129889_();
    }

    /** getTickCount: server ticks run so far. */
    public int m_129921_() {
        return tickCount;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    // ---- host helpers ----------------------------------------------------------------------------

    /** Host helper: the level of a dimension, or null. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** Host helper: the nether. */
    public ServerLevel nether() {
        return levels.get(Level.f_46429_);
    }

    /** Host helper: the folder the world is saved in. */
    public Path getWorldFolder() {
        return worldFolder;
    }

    /** Host helper: the registries levels hand out through registryAccess. */
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** Host helper: the command dispatcher. */
    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() {
        return commands.getDispatcher();
    }

    /**
     * Host helper: a player named {@code name} joins: made in the overworld with the offline-mode
     * UUID of its name, at x 0.5, z 0.5 on top of the ground, added to the level (EntityJoinLevelEvent) and the player list, then
     * PlayerLoggedInEvent is posted.
     */
    public ServerPlayer addPlayer(String name) {
        ServerLevel level = m_129783_();
        ServerPlayer player = new ServerPlayer(this, level, name);
        // An offline-mode server gives each name the same UUID every time.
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

    /**
     * Host helper: a player leaves: PlayerLoggedOutEvent, then its progress is saved and it is taken
     * out of the player list and its level.
     */
    public void removePlayer(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        String name = playerList.nameOf(player.m_20148_());
        playerList.remove(player);
        if (player.m_9236_() != null) player.m_9236_().removeEntity(player);
        log("[server] " + name + " left the game");
    }

    /**
     * Host helper: one server tick, in the game's order: ServerTickEvent START, the tick count goes
     * up, every level ticks (time, non-player entities), then every player ticks between its
     * PlayerTickEvent START and END, then ServerTickEvent END.
     */
    public void tick() {
        if (stopped) throw new IllegalStateException("Server is stopped");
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

    /** Host helper: runs {@link #tick()} the given number of times. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Host helper: the console's command source (permission 4, in the overworld). */
    public CommandSourceStack createConsoleSource() {
        return new CommandSourceStack(this, m_129783_(), null, 4, "Server");
    }

    /** Host helper: a player's command source with the given permission level. */
    public CommandSourceStack createPlayerSource(ServerPlayer player, int permissionLevel) {
        String name = playerList.nameOf(player.m_20148_());
        return new CommandSourceStack(this, (ServerLevel) player.m_9236_(), player, permissionLevel,
                name != null ? name : player.m_20148_().toString());
    }

    /** Host helper: runs a command as the console (a leading "/" is dropped); returns its result, 0 on failure. */
    public int runCommand(String command) {
        return runCommand(createConsoleSource(), command);
    }

    /**
     * Host helper: runs a command with the given source. A command that cannot be parsed or run is
     * reported as failure feedback and gives 0.
     */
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

    /**
     * Host helper: stops the server: ServerStoppingEvent, then the saved data of every level and the
     * players' advancement progress are written, then ServerStoppedEvent. A second call does nothing.
     */
    public void stop() {
        if (stopped) return;
        stopped = true;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** Host helper: writes the dirty saved data of every level and the players' advancement progress. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.m_8895_().save();
        playerList.saveAll();
    }

    /** Host helper: whether {@link #stop()} ran. */
    public boolean isStopped() {
        return stopped;
    }

    /** Host helper: keeps a line of output and hands it to the output. */
    public void log(String line) {
        log.add(line);
        if (output != null) output.accept(line);
    }

    /** Host helper: every line logged so far. */
    public List<String> getLog() {
        return Collections.unmodifiableList(log);
    }

    /** Host helper: where logged lines go (null: kept only). */
    public void setOutput(Consumer<String> output) {
        this.output = output;
    }

    /** Host helper: the plain text of a chat component. */
    public static String text(Component component) {
        return component == null ? "" : component.getString();
    }
}
