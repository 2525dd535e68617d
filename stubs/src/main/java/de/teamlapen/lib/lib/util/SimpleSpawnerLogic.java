// Stand-in for the Vampirism mod (teamlapen lib): a plain replacement written for this project, not the Vampirism mod (teamlapen lib)'s code.
package de.teamlapen.lib.lib.util;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Keeps its delay and daily spawn counts only in fields, with no NBT read or write, whereas the
 * teamlapen lib class offers readFromNbt and writeToNbt so these counts survive a reload.
 */
public class SimpleSpawnerLogic<T extends Entity> {
    private final EntityType<T> entityType;
    private int spawnDelay = 20;
    private int minSpawnDelay = 200;
    private int maxSpawnDelay = 800;
    private int spawnCount = 1;
    private int maxNearbyEntities = 2;
    private int spawnRange = 4;
    private int activateRange = 16;
    private int dailyLimit = Integer.MAX_VALUE;
    private int spawnedToday;
    private long spawnedLast;
    private boolean flag = true;
    private MobSpawnType spawnType = MobSpawnType.EVENT;

    public SimpleSpawnerLogic(EntityType<T> entityType) {
        this.entityType = entityType;
    }

    public EntityType<T> getEntityType() {
        return this.entityType;
    }

    public SimpleSpawnerLogic<T> setSpawnCount(int spawnCount) {
        this.spawnCount = spawnCount;
        return this;
    }

    public SimpleSpawnerLogic<T> setMaxNearbyEntities(int maxNearbyEntities) {
        this.maxNearbyEntities = maxNearbyEntities;
        return this;
    }

    public SimpleSpawnerLogic<T> setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
        return this;
    }

    public SimpleSpawnerLogic<T> setMinSpawnDelay(int minSpawnDelay) {
        this.minSpawnDelay = minSpawnDelay;
        return this;
    }

    public SimpleSpawnerLogic<T> setMaxSpawnDelay(int maxSpawnDelay) {
        this.maxSpawnDelay = maxSpawnDelay;
        return this;
    }

    public SimpleSpawnerLogic<T> setSpawnRange(int spawnRange) {
        this.spawnRange = spawnRange;
        return this;
    }

    public SimpleSpawnerLogic<T> setActivateRange(int activateRange) {
        this.activateRange = activateRange;
        return this;
    }

    public int getSpawnedToday() {
        return this.spawnedToday;
    }

    public boolean isActivated(Level level, BlockPos pos) {
        return level.m_6907_().stream().anyMatch(p -> p.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)
                <= (double) this.activateRange * this.activateRange);
    }

    public void serverTick(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel) || !this.isActivated(level, pos)) {
            return;
        }
        long day = level.m_46467_() / 24000L;
        if (day != this.spawnedLast / 24000L) {
            this.spawnedToday = 0;
        }
        this.flag = this.spawnedToday < this.dailyLimit;
        if (this.spawnDelay > 0) {
            this.spawnDelay--;
            return;
        }
        boolean spawned = false;
        for (int i = 0; i < this.spawnCount; i++) {
            if (!this.flag) {
                break;
            }
            AABB around = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1).m_82400_(this.spawnRange);
            List<Entity> nearby = serverLevel.m_6443_(Entity.class, around, e -> e.m_6095_() == this.entityType);
            if (nearby.size() >= this.maxNearbyEntities) {
                break;
            }
            T entity = this.entityType.m_20615_(serverLevel);
            if (entity == null) {
                break;
            }
            double x = pos.m_123341_() + (serverLevel.f_46441_.m_188500_() - serverLevel.f_46441_.m_188500_()) * this.spawnRange + 0.5;
            double z = pos.m_123343_() + (serverLevel.f_46441_.m_188500_() - serverLevel.f_46441_.m_188500_()) * this.spawnRange + 0.5;
            entity.m_7678_(x, pos.m_123342_(), z, serverLevel.f_46441_.m_188501_() * 360f, 0f);
            if (entity instanceof Mob mob) {
                ForgeEventFactory.onFinalizeSpawn(mob, serverLevel, serverLevel.m_6436_(mob.m_20183_()), this.spawnType, null, null);
            }
            if (serverLevel.m_7967_(entity)) {
                spawned = true;
                this.spawnedToday++;
                this.spawnedLast = level.m_46467_();
                this.flag = this.spawnedToday < this.dailyLimit;
            }
        }
        if (spawned || this.spawnDelay <= 0) {
            int range = Math.max(0, this.maxSpawnDelay - this.minSpawnDelay);
            this.spawnDelay = this.minSpawnDelay + (range == 0 ? 0 : serverLevel.f_46441_.m_188503_(range));
        }
    }
}
