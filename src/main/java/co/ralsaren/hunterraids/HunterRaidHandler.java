/*
 * Lets an advanced hunter that carries the hunter bad omen effect start or raise a hunter-faction
 * capture of a village totem near it. Forge calls onEntityTick on each living entity tick. The
 * method keeps only AdvancedHunterEntity instances on a ServerLevel outside peaceful difficulty,
 * then looks up the effect and a nearby totem before calling the totem. The effect is handed to
 * m_21195_ only when that call returns true.
 */
package co.ralsaren.hunterraids;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.util.TotemHelper;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_raids")
public final class HunterRaidHandler {

    private HunterRaidHandler() {
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof AdvancedHunterEntity hunter)) {
            return;
        }

        Level level = hunter.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Acts only when f_19797_ is a multiple of 20: a value of 40 continues and 41 returns.
        if (hunter.f_19797_ % 20 != 0 || serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }

        MobEffectInstance badOmen = hunter.m_21124_(ModEffects.BAD_OMEN_HUNTER.get());

        if (badOmen == null) {
            return;
        }

        Optional<TotemBlockEntity> totemOptional = TotemHelper.getTotemNearPos(serverLevel, hunter.m_20183_(), true);

        // An empty Optional, or a totem already controlled by the hunter faction, yields false, so
        // the effect is left in place.
        boolean captured = totemOptional
                .filter(totem -> totem.getControllingFaction() != VReference.HUNTER_FACTION)
                .map(totem -> {
                    // Caps the effect's m_19564_ value at 4 and adds one: a value of 0 passes 1, 2
                    // passes 3, and any value of 4 or more passes 5.
                    int badOmenLevel = Math.min(badOmen.m_19564_(), 4) + 1;
                    // The null and 0f arguments are passed unchanged; a false result leaves the
                    // effect for the next multiple of 20.
                    return totem.initiateCaptureOrIncreaseBadOmenLevel(VReference.HUNTER_FACTION, null, badOmenLevel, 0f);
                })
                .orElse(false);

        if (captured) {
            hunter.m_21195_(ModEffects.BAD_OMEN_HUNTER.get());
        }
    }
}
