// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements net.minecraftforge.common.extensions.IForgeEntity {
    /**
     * One fixed-seed Random is shared, so UUIDs repeat from run to run in creation order;
     * Minecraft draws from each entity's own random.
     */
    private static final Random UUID_SOURCE = new Random(0x5EEDL);

    private final EntityType<?> type;
    private Level level;
    private UUID uuid;
    private double x;
    private double y;
    private double z;

    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private float yRot;
    private float xRot;

    public int f_19797_;
    private CompoundTag persistentData;
    private final Set<String> tags = new LinkedHashSet<>();
    /**
     * Name, name visibility, invisibility and no-gravity are plain fields here; Minecraft keeps
     * them in synched entity data sent to clients.
     */
    private Component customName;
    private boolean customNameVisible;
    private boolean invisible;
    private int remainingFireTicks;
    private boolean onGround;
    private boolean inWater;
    private boolean inLava;
    private boolean noGravity;
    private Entity vehicle;
    private RemovalReason removalReason;
    protected final SynchedEntityData f_19804_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        synchronized (UUID_SOURCE) {
            long most = UUID_SOURCE.nextLong() & -61441L | 16384L;
            long least = UUID_SOURCE.nextLong() & 4611686018427387903L | Long.MIN_VALUE;
            this.uuid = new UUID(most, least);
        }
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() {
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return m_9236_();
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    /**
     * Returns the level's shared random; Minecraft gives each entity its own RandomSource.
     */
    public RandomSource m_217043_() {
        return level.f_46441_;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.yRot = yRot % 360.0F;
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)) % 360.0F;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public AABB m_20191_() {
        float width = type == null ? 0.6F : type.width;
        float height = type == null ? 1.8F : type.height;
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public Component m_7770_() {
        return customName;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean m_20151_() {
        return customNameVisible;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Sets ticks straight from seconds; Minecraft reduces them by fire protection for living
     * entities.
     */
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20072_() {
        return inWater;
    }

    public boolean m_20077_() {
        return inLava;
    }

    public void setInFluid(boolean water, boolean lava) {
        this.inWater = water;
        this.inLava = lava;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public void setVehicle(Entity vehicle) {
        this.vehicle = vehicle;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean isAlive() {
        return m_6084_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public boolean isRemoved() {
        return m_213877_();
    }

    /**
     * Only records the first reason; Minecraft also dismounts riders and notifies the level's
     * entity callback.
     */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /**
     * Only counts fire down, clearing it in water; Minecraft's tick also deals fire damage every
     * 20 ticks and updates fluid and portal state.
     */
    public void m_8119_() {
        if (remainingFireTicks > 0) {
            if (inWater) remainingFireTicks = 0;
            else remainingFireTicks--;
        }
    }

    private String typeId() {
        if (type == null) return null;
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
        return id == null ? null : id.toString();
    }

    /**
     * Writes PosX/PosY/PosZ, YRot/XRot doubles, a compound of indexed Tags, plus id; Minecraft's
     * saveWithoutId writes Pos and Rotation lists, a Tags string list and no id.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        String id = typeId();
        if (id != null) tag.m_128359_("id", id);
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("YRot", yRot);
        tag.m_128347_("XRot", xRot);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invisible", invisible);
        tag.m_128379_("CustomNameVisible", customNameVisible);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        if (!tags.isEmpty()) {
            CompoundTag tagSet = new CompoundTag();
            int i = 0;
            for (String name : tags) tagSet.m_128359_(Integer.toString(i++), name);
            tag.m_128365_("Tags", tagSet);
        }
        m_7380_(tag);
        return tag;
    }

    /**
     * Reads only this layout, so Minecraft's Pos and Rotation lists leave position unchanged.
     */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("PosX")) {
            m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"),
                    (float) tag.m_128459_("YRot"), (float) tag.m_128459_("XRot"));
        }
        if (tag.m_128441_("Fire")) remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("OnGround")) onGround = tag.m_128471_("OnGround");
        if (tag.m_128441_("NoGravity")) noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("Invisible")) invisible = tag.m_128471_("Invisible");
        if (tag.m_128441_("CustomNameVisible")) customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("Tags")) {
            tags.clear();
            CompoundTag tagSet = tag.m_128469_("Tags");
            for (String key : tagSet.m_128431_()) tags.add(tagSet.m_128461_(key));
        }
        m_7378_(tag);
    }

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        String id = typeId();
        return getClass().getSimpleName() + "[" + (id == null ? "?" : id) + ", " + uuid
                + String.format(", %.2f, %.2f, %.2f]", x, y, z);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
