// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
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

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final List<Runnable> tickers = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, Path dataFolder) {
        super(dimension, false, seed);
        this.server = server;
        this.registryAccess = server.registryAccess();
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.chunkSource = new ServerChunkCache(this, new ChunkGenerator(), new RandomState(seed));
        // Both times are read here from a separate level_time file in the dimension's data folder,
        // while the game keeps them in level.dat.
        CompoundTag time = DimensionDataStorage.read(dataStorage.file("level_time"));
        if (time != null) {
            this.gameTime = time.m_128454_("Time");
            this.dayTime = time.m_128454_("DayTime");
        }
    }

    public void saveTime() {
        CompoundTag time = new CompoundTag();
        time.m_128356_("Time", gameTime);
        time.m_128356_("DayTime", dayTime);
        DimensionDataStorage.write(dataStorage.file("level_time"), time);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public Iterable<Entity> m_8583_() {
        return liveEntities();
    }

    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        // A new list is built on each call, while the game returns its own live player list.
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof ServerPlayer player) out.add(player);
        }
        return out;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    public void setGameTime(long time) {
        this.gameTime = time;
    }

    public void addTicker(Runnable ticker) {
        tickers.add(ticker);
    }

    public void removeTicker(Runnable ticker) {
        tickers.remove(ticker);
    }

    public void tick() {
        gameTime++;
        // The day time advances here on every tick, while the game advances it only when the
        // daylight-cycle game rule is on.
        dayTime++;
        for (Entity entity : liveEntities()) {
            if (entity instanceof Player || entity.m_213877_() || entity.m_9236_() != this) continue;
            tickEntity(entity);
        }
        for (Runnable ticker : new ArrayList<>(tickers)) ticker.run();
        pruneRemoved();
    }

    public static void tickEntity(Entity entity) {
        entity.f_19854_ = entity.m_20185_();
        entity.f_19855_ = entity.m_20186_();
        entity.f_19856_ = entity.m_20189_();
        entity.f_19797_++;
        if (entity instanceof LivingEntity living && MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) {
            return;
        }
        entity.m_8119_();
    }
}
