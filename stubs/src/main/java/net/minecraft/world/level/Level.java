// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelHeightAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("dimension"));

    public static final ResourceKey<Registry<Biome>> BIOME_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome"));

    public static final ResourceKey<Biome> PLAINS = ResourceKey.m_135785_(BIOME_REGISTRY, new ResourceLocation("plains"));

    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION_REGISTRY, new ResourceLocation("overworld"));

    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION_REGISTRY, new ResourceLocation("the_nether"));

    public final boolean f_46443_;

    public final RandomSource f_46441_;

    protected final ResourceKey<Level> dimension;
    protected long gameTime;
    protected long dayTime;
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected RegistryAccess registryAccess;

    private final int minBuildHeight;
    private final int maxBuildHeight;
    private final boolean fixedTime;
    private int groundY = 64;
    private BlockState groundState;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();
    private ResourceKey<Biome> defaultBiome = PLAINS;
    private final Set<Long> unloadedChunks = new HashSet<>();
    private final WorldBorder worldBorder = new WorldBorder();
    protected final List<Entity> entities = new ArrayList<>();
    protected final Map<UUID, Entity> entitiesByUuid = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
        boolean nether = f_46429_.equals(dimension);
        // Build heights depend only on whether this is the nether, so the End gets -64 to 320
        // here, while in Minecraft the End, like the nether, spans 0 to 256.
        this.minBuildHeight = nether ? 0 : -64;
        this.maxBuildHeight = nether ? 256 : 320;
        this.fixedTime = nether;
        this.registryAccess = RegistryAccess.builtInWithData();
    }

    @Override
    public int m_141937_() {
        return minBuildHeight;
    }

    @Override
    public int m_151558_() {
        return maxBuildHeight;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public boolean m_46461_() {
        // Only the nether has fixed time here, while in Minecraft the End has it too. Rain and
        // thunder, which darken the sky in Minecraft, are ignored, so this result depends on
        // dayTime alone.
        if (fixedTime) return false;
        double fraction = frac(dayTime / 24000.0 - 0.25);
        double eased = 0.5 - Math.cos(fraction * Math.PI) / 2.0;
        double timeOfDay = (fraction * 2.0 + eased) / 3.0;
        double light = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(timeOfDay * Math.PI * 2.0)));
        int skyDarken = (int) ((1.0 - light) * 11.0);
        return skyDarken < 4;
    }

    private static double frac(double value) {
        return value - Math.floor(value);
    }

    public Difficulty m_46791_() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        int phase = (int) Math.floorMod(dayTime / 24000L, 8L);
        float moon = new float[]{1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F}[phase];
        // Inhabited time is always 0 here, where Minecraft passes the chunk's inhabited time, so
        // regional difficulty never grows with time spent in a chunk.
        return new DifficultyInstance(difficulty, dayTime, 0L, moon);
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public RegistryAccess registryAccess() {
        return m_9598_();
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.m_121878_());
        if (state != null) return state;
        int y = pos.m_123342_();
        // Positions that were never set read as a flat world: the ground state from the minimum
        // build height up to groundY, and air above. Minecraft reads the loaded chunk's data
        // instead.
        if (y >= minBuildHeight && y < groundY) return ground();
        return Blocks.f_50016_.m_49966_();
    }

    /**
     * The flags are ignored here, so there are no neighbour updates or client sync. The method
     * returns true even when the state is unchanged, where Minecraft returns false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int y = pos.m_123342_();
        if (y < minBuildHeight || y >= maxBuildHeight) return false;
        BlockState old = m_8055_(pos);
        long key = pos.m_121878_();
        blocks.put(key, state);
        columnTops.merge(column(pos.m_123341_(), pos.m_123343_()), y, Math::max);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            BlockEntity made = newBlockEntity(state, pos);
            if (made != null) setBlockEntity(made);
        }
        return true;
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /**
     * Does nothing here, while a server level in Minecraft sends the change to the clients that
     * are watching that chunk.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        blockEntities.put(blockEntity.m_58899_().m_121878_(), blockEntity);
    }

    public BlockEntity removeBlockEntity(BlockPos pos) {
        return blockEntities.remove(pos.m_121878_());
    }

    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    public int getGroundY() {
        return groundY;
    }

    public void setGround(int groundY, BlockState state) {
        this.groundY = groundY;
        if (state != null) this.groundState = state;
    }

    private BlockState ground() {
        if (groundState == null) groundState = Blocks.f_50440_.m_49966_();
        return groundState;
    }

    private static BlockEntity newBlockEntity(BlockState state, BlockPos pos) {
        return state.m_60734_() instanceof EntityBlock entityBlock ? entityBlock.m_142194_(pos, state) : null;
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(groundY - 1, columnTops.getOrDefault(column(x, z), Integer.MIN_VALUE));
        top = Math.min(top, maxBuildHeight - 1);
        for (int y = top; y >= minBuildHeight; y--) {
            if (counts(type, m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return minBuildHeight;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    private static boolean counts(Heightmap.Types type, BlockState state) {
        return switch (type) {
            case WORLD_SURFACE_WG -> !state.m_60795_();
            case MOTION_BLOCKING_NO_LEAVES -> state.m_280296_() || !state.m_60819_().m_76178_();
        };
    }

    public boolean m_45786_(Entity entity) {
        AABB box = entity.m_20191_();
        for (BlockPos pos : positions(box)) {
            // Only whole block cells that block motion count here. Collision shapes, other
            // entities and the world border, which Minecraft also checks, are ignored.
            if (m_8055_(pos).m_280296_()) return false;
        }
        return true;
    }

    public boolean m_46855_(AABB box) {
        for (BlockPos pos : positions(box)) {
            if (!m_6425_(pos).m_76178_()) return true;
        }
        return false;
    }

    private static List<BlockPos> positions(AABB box) {
        int x0 = floor(box.f_82288_), y0 = floor(box.f_82289_), z0 = floor(box.f_82290_);
        int x1 = Math.max(x0, (int) Math.ceil(box.f_82291_) - 1);
        int y1 = Math.max(y0, (int) Math.ceil(box.f_82292_) - 1);
        int z1 = Math.max(z0, (int) Math.ceil(box.f_82293_) - 1);
        List<BlockPos> out = new ArrayList<>();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) out.add(new BlockPos(x, y, z));
            }
        }
        return out;
    }

    private static int floor(double value) {
        return (int) Math.floor(value);
    }

    public boolean m_46805_(BlockPos pos) {
        return isChunkLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public boolean m_46832_(BlockPos from, BlockPos to) {
        if (to.m_123342_() < minBuildHeight || from.m_123342_() >= maxBuildHeight) return false;
        int cx0 = Math.min(from.m_123341_(), to.m_123341_()) >> 4, cx1 = Math.max(from.m_123341_(), to.m_123341_()) >> 4;
        int cz0 = Math.min(from.m_123343_(), to.m_123343_()) >> 4, cz1 = Math.max(from.m_123343_(), to.m_123343_()) >> 4;
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                if (!isChunkLoaded(cx, cz)) return false;
            }
        }
        return true;
    }

    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return !unloadedChunks.contains(column(chunkX, chunkZ));
    }

    public void setChunkLoaded(int chunkX, int chunkZ, boolean loaded) {
        if (loaded) unloadedChunks.remove(column(chunkX, chunkZ));
        else unloadedChunks.add(column(chunkX, chunkZ));
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder.Reference<>(biomeKey(pos), null);
    }

    public ResourceKey<Biome> biomeKey(BlockPos pos) {
        // Biomes are stored per x/z column here, so y has no effect. Minecraft stores biomes in
        // 4-block cells that can vary with height.
        return biomes.getOrDefault(column(pos.m_123341_(), pos.m_123343_()), defaultBiome);
    }

    public void setBiome(int x0, int z0, int x1, int z1, ResourceKey<Biome> biome) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) biomes.put(column(x, z), biome);
        }
    }

    public void setDefaultBiome(ResourceKey<Biome> biome) {
        this.defaultBiome = biome;
    }

    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_()) return false;
        Entity same = entitiesByUuid.get(entity.m_20148_());
        if (same != null && !same.m_213877_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        if (entity.m_9236_() != this) entity.setLevel(this);
        if (same != null) entities.remove(same);
        entities.add(entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (!type.isInstance(entity)) continue;
            T cast = type.cast(entity);
            if (box.m_82381_(entity.m_20191_()) && predicate.test(cast)) out.add(cast);
        }
        return out;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof Player player) out.add(player);
        }
        return out;
    }

    public Player m_45930_(Entity entity, double distance) {
        Player best = null;
        double bestSq = -1.0;
        for (Player player : m_6907_()) {
            if (player.m_5833_()) continue;
            double sq = player.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0.0 || sq < distance * distance) && (best == null || sq < bestSq)) {
                best = player;
                bestSq = sq;
            }
        }
        return best;
    }

    public List<Entity> liveEntities() {
        List<Entity> out = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            if (!entity.m_213877_()) out.add(entity);
        }
        return out;
    }

    public Entity entityByUuid(UUID id) {
        Entity entity = entitiesByUuid.get(id);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    public void pruneRemoved() {
        entities.removeIf(Entity::m_213877_);
        entitiesByUuid.values().removeIf(Entity::m_213877_);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        entitiesByUuid.remove(entity.m_20148_(), entity);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]";
    }
}
