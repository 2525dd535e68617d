/*
 * Raises hunter spawns from Vampirism tent spawners during a great hunt. Redirects replace
 * serverTick's reads of four spawner fields. Each redirect calls vco$hunt, which checks for a
 * server level, an active GREAT_HUNT, a tent block entity at the position and a hunter entity
 * type. When all hold, it returns boosted values; otherwise it returns the real field value.
 */
package co.ralsaren.lunar.mixin;

import co.ralsaren.lunar.LunarCycle;
import co.ralsaren.lunar.LunarEvents;

import de.teamlapen.lib.lib.util.SimpleSpawnerLogic;
import de.teamlapen.vampirism.blockentity.TentBlockEntity;
import de.teamlapen.vampirism.core.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = SimpleSpawnerLogic.class, remap = false)
public abstract class TentSpawnerMixin {
    /**
     * Shadowed so the redirects can read the spawner's real values when no hunt applies.
     */
    @Shadow private int spawnCount;
    @Shadow private int maxNearbyEntities;
    @Shadow private int dailyLimit;
    @Shadow private int spawnedToday;
    @Shadow private boolean flag;

    @Unique
    private static boolean vco$hunt(SimpleSpawnerLogic<?> logic, Level level, BlockPos pos) {
        return level instanceof ServerLevel server
                && LunarEvents.active(server) == LunarCycle.Event.GREAT_HUNT
                && level.m_7702_(pos) instanceof TentBlockEntity
                && logic.getEntityType() == ModEntities.HUNTER.get();
    }

    @Redirect(method = "serverTick", at = @At(value = "FIELD", target = "Lde/teamlapen/lib/lib/util/SimpleSpawnerLogic;spawnCount:I", opcode = Opcodes.GETFIELD))
    private int vco$count(SimpleSpawnerLogic<?> logic, Level level, BlockPos pos) {
        // During a hunt, each spawn attempt uses a count of 3 and allows 3 nearby entities,
        // whatever is configured.
        return vco$hunt(logic, level, pos) ? 3 : this.spawnCount;
    }

    @Redirect(method = "serverTick", at = @At(value = "FIELD", target = "Lde/teamlapen/lib/lib/util/SimpleSpawnerLogic;maxNearbyEntities:I", opcode = Opcodes.GETFIELD))
    private int vco$nearby(SimpleSpawnerLogic<?> logic, Level level, BlockPos pos) {
        return vco$hunt(logic, level, pos) ? 3 : this.maxNearbyEntities;
    }

    @Redirect(method = "serverTick", at = @At(value = "FIELD", target = "Lde/teamlapen/lib/lib/util/SimpleSpawnerLogic;dailyLimit:I", opcode = Opcodes.GETFIELD))
    private int vco$daily(SimpleSpawnerLogic<?> logic, Level level, BlockPos pos) {
        // The daily limit is raised to at least 3: a configured 1 reads as 3, while 5 stays 5.
        return vco$hunt(logic, level, pos) ? Math.max(3, this.dailyLimit) : this.dailyLimit;
    }

    @Redirect(method = "serverTick", at = @At(value = "FIELD", target = "Lde/teamlapen/lib/lib/util/SimpleSpawnerLogic;flag:Z", opcode = Opcodes.GETFIELD))
    private boolean vco$flag(SimpleSpawnerLogic<?> logic, Level level, BlockPos pos) {
        // The flag is recomputed as "spawned today is under the raised limit". For example,
        // spawnedToday 2 with dailyLimit 1 gives 2 < 3, so it is true.
        return vco$hunt(logic, level, pos) ? this.spawnedToday < Math.max(3, this.dailyLimit) : this.flag;
    }
}
