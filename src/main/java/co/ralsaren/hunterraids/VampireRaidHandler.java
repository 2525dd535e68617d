/*
 * Lets an advanced vampire that carries the vampire bad omen effect start or raise a
 * vampire-faction capture of a village totem near it. On each living tick it keeps only
 * AdvancedVampireEntity instances on a ServerLevel outside peaceful difficulty, and it acts only
 * when f_19797_ is a multiple of 20. When the effect is present and a nearby totem is found that
 * is not under vampire control, it calls initiateCaptureOrIncreaseBadOmenLevel. It passes the
 * effect to m_21195_ only if that call returns true.
 */
package co.ralsaren.hunterraids;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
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
public final class VampireRaidHandler {

    private VampireRaidHandler() {
    }

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof AdvancedVampireEntity vampire)) {
            return;
        }

        Level level = vampire.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        if (vampire.f_19797_ % 20 != 0 || serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }

        MobEffectInstance badOmen = vampire.m_21124_(ModEffects.BAD_OMEN_VAMPIRE.get());
        if (badOmen == null) {
            return;
        }

        Optional<TotemBlockEntity> totemOptional = TotemHelper.getTotemNearPos(serverLevel, vampire.m_20183_(), true);
        if (totemOptional.isEmpty()) {
            return;
        }

        TotemBlockEntity totem = totemOptional.get();
        // Compares with == against VReference.VAMPIRE_FACTION; a totem held by another faction, or
        // by none, goes on to the capture call.
        if (totem.getControllingFaction() == VReference.VAMPIRE_FACTION) {
            return;
        }

        // Example: an m_19564_ value of 2 gives 3, and any value of 4 or more gives 5.
        int badOmenLevel = Math.min(badOmen.m_19564_(), 4) + 1;
        // The null and 0F arguments are passed unchanged; a false result keeps the effect, and the
        // check repeats at the next multiple of 20.
        boolean started = totem.initiateCaptureOrIncreaseBadOmenLevel(VReference.VAMPIRE_FACTION, null, badOmenLevel, 0F);
        if (started) {
            vampire.m_21195_(ModEffects.BAD_OMEN_VAMPIRE.get());
        }
    }
}
