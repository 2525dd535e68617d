// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.blockentity;

import de.teamlapen.lib.lib.util.SimpleSpawnerLogic;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.hunter.BasicHunterEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TentBlockEntity extends BlockEntity {
    private final SimpleSpawnerLogic<BasicHunterEntity> spawnerLogicHunter;

    public TentBlockEntity(BlockPos pos, BlockState state) {
        // Passes null for the block entity type, whereas Vampirism passes its registered tent
        // type.
        super(null, pos, state);
        this.spawnerLogicHunter = new SimpleSpawnerLogic<>(ModEntities.HUNTER.get())
                .setActivateRange(64).setSpawnRange(6).setMinSpawnDelay(600).setMaxSpawnDelay(1000)
                .setMaxNearbyEntities(2).setDailyLimit(1);
    }

    public SimpleSpawnerLogic<BasicHunterEntity> getSpawnerLogic() {
        return this.spawnerLogicHunter;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TentBlockEntity blockEntity) {
        blockEntity.spawnerLogicHunter.serverTick(level, pos);
    }
}
