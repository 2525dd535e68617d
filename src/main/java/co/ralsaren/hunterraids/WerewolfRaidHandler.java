/*
 * Lets an AdvancedWerewolfEntity that has the werewolf bad omen effect start, or raise the level
 * of, a werewolf capture of a nearby Vampirism totem. The check runs on server levels above
 * peaceful difficulty, only when f_19797_ is a multiple of 20. After a successful call, m_21195_
 * is called with the same effect.
 */
package co.ralsaren.hunterraids;

import co.ralsaren.werewolves.AdvancedWerewolfEntity;

import de.teamlapen.vampirism.util.TotemHelper;
import de.teamlapen.werewolves.api.WReference;
import de.teamlapen.werewolves.core.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VcoHunterRaids.MOD_ID)
public final class WerewolfRaidHandler {
    private WerewolfRaidHandler() {}

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof AdvancedWerewolfEntity werewolf)) return;
        Level level = werewolf.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (werewolf.f_19797_ % 20 != 0) return;

        // На мирной сложности захват тотема не запускаем.
        if (serverLevel.m_46791_() == Difficulty.PEACEFUL) return;
        MobEffectInstance effect = werewolf.m_21124_(ModEffects.BAD_OMEN_WEREWOLF.get());
        if (effect == null) return;

        // Totems that werewolves already control are filtered out, and finding no totem also gives
        // false. The level passed is the effect's m_19564_ capped at 4, plus one, so 0 gives 1 and
        // 7 gives 5.
        boolean captured = TotemHelper.getTotemNearPos(serverLevel, werewolf.m_20183_(), true)
                .filter(totem -> totem.getControllingFaction() != WReference.WEREWOLF_FACTION)
                .map(totem -> totem.initiateCaptureOrIncreaseBadOmenLevel(
                        WReference.WEREWOLF_FACTION,
                        null,
                        Math.min(effect.m_19564_(), 4) + 1,
                        0F))
                .orElse(false);
        // A false result skips this, so the effect is still there for the next check 20 ticks
        // later.
        if (captured) {
            werewolf.m_21195_(ModEffects.BAD_OMEN_WEREWOLF.get());
        }
    }
}
