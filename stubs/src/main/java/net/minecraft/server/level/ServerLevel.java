// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * A level on the server: belongs to a server, keeps saved data in its data folder, and ticks
 * (time, then every entity that is not a player; the server ticks players).
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final List<Runnable> tickers = new ArrayList<>();

    /** Host constructor: {@code dataFolder} is where this level's saved data files go. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, Path dataFolder) {
        super(dimension, false, seed);
        this.server = server;
        this.registryAccess = server.registryAccess();
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.chunkSource = new ServerChunkCache(this, new ChunkGenerator(), new RandomState(seed));
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getLevel */
    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getAllEntities: every entity in the level that is not removed, players included. */
    public Iterable<Entity> m_8583_() {
        return liveEntities();
    }

    /** Official name of {@link #m_8583_}, found by the project's reflection. */
    public Iterable<Entity> getAllEntities() {
        return m_8583_();
    }

    /** getEntity(UUID): null when no entity in the level has that UUID. */
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof ServerPlayer player) out.add(player);
        }
        return out;
    }

    /** setDayTime */
    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /** Host helper: sets the game time (day time is left as it is). */
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    /** Host helper: something to run once per level tick, after the entities (e.g. a block entity's server tick). */
    public void addTicker(Runnable ticker) {
        tickers.add(ticker);
    }

    /** Host helper. */
    public void removeTicker(Runnable ticker) {
        tickers.remove(ticker);
    }

    /**
     * Host helper: one level tick. Game time and day time each go up by one, then every entity
     * that is not a player and not removed ticks ({@link #tickEntity}), then the tickers run, then
     * removed entities leave the level.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : liveEntities()) {
            if (entity instanceof Player || entity.m_213877_() || entity.m_9236_() != this) continue;
            tickEntity(entity);
        }
        for (Runnable ticker : new ArrayList<>(tickers)) ticker.run();
        pruneRemoved();
    }

    /**
     * Host helper: ticks one entity as Forge does: a living entity first gets a LivingTickEvent,
     * and when a listener cancels it the entity does not tick this time.
     */
    public static void tickEntity(Entity entity) {
        if (entity instanceof LivingEntity living && MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) {
            return;
        }
        entity.m_8119_();
    }
}
