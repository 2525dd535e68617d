/*
 * For server levels during an active lunar event, finds potential spawn entries for the event's
 * faction mob. Each matching entry is replaced by one with tripled weight and doubled group sizes.
 */
package co.ralsaren.lunar;

import java.util.ArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class LunarSpawns {
    public static final int WEIGHT_MULTIPLIER = 3;
    public static final int GROUP_MULTIPLIER = 2;

    @SubscribeEvent
    public static void spawns(LevelEvent.PotentialSpawns event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        LunarCycle.Event lunar = LunarEvents.active(level);
        if (lunar == LunarCycle.Event.NONE) return;
        // Loops over a copy because the body removes and adds entries in the event's own list.
        for (MobSpawnSettings.SpawnerData data : new ArrayList<>(event.getSpawnerDataList())) {
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(data.f_48404_);
            boolean boosted = switch (lunar) {
                case GREAT_HUNT -> id.toString().equals("vampirism:hunter");
                case BLOOD_HUNT -> id.toString().equals("vampirism:vampire");
                // Wolf moon matches any entity in the werewolves namespace whose path begins with
                // "werewolf", not just one id.
                case WOLF_MOON -> id.m_135827_().equals("werewolves") && id.m_135815_().startsWith("werewolf");
                default -> false;
            };
            if (!boosted) continue;
            event.removeSpawnerData(data);
            // Weight is capped at 1,000,000 and group sizes at 32. For example, weight 10 with
            // group 2–4 becomes weight 30 with group 4–8.
            event.addSpawnerData(new MobSpawnSettings.SpawnerData(data.f_48404_,
                    Math.min(1_000_000, data.m_142631_().m_146281_() * WEIGHT_MULTIPLIER),
                    Math.min(32, data.f_48405_ * GROUP_MULTIPLIER),
                    Math.min(32, data.f_48406_ * GROUP_MULTIPLIER)));
        }
    }
}
