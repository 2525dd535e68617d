package co.ralsaren.warfare.mixin;

import co.ralsaren.endgame.RaidEndgame;
import co.ralsaren.lycan.LycanTakeoverFix;
import co.ralsaren.lycan.Lycanthropy;
import co.ralsaren.totem.TotemService;
import co.ralsaren.warfare.RaidLifecycle;
import co.ralsaren.warfare.WarfareRaids;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.werewolves.api.WReference;

import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs the project's raid, garrison, endgame and lycanthrope hooks at their points inside the
 * village totem.
 */
@Mixin(value = TotemBlockEntity.class, remap = false)
public abstract class TotemBlockEntityMixin {
    @Inject(method = "serverTick", at = @At("TAIL"))
    private static void vco$tick(Level level, BlockPos pos, BlockState state, TotemBlockEntity totem, CallbackInfo info) {
        TotemService.raidTick(totem);
    }

    @Inject(method = "initiateCapture(Lde/teamlapen/vampirism/api/entity/factions/IFaction;Ljava/util/function/BiConsumer;IF)V", at = @At("TAIL"))
    private void vco$begin(IFaction<?> faction, BiConsumer<Component, Boolean> feedback, int badOmenLevel, float strength, CallbackInfo info) {
        RaidEndgame.begin(vco$self());
    }

    /** Runs while the capturing faction is still set, before control changes. */
    @Inject(method = "completeCapture", at = @At("HEAD"))
    private void vco$beforeCapture(boolean notifyPlayer, boolean fullConvert, CallbackInfo info) {
        LycanTakeoverFix.beforeCapture(vco$self());
        // The attackers took the village, so no defender can have won the raid alone.
        RaidEndgame.end(vco$self(), false);
    }

    @Inject(method = "completeCapture", at = @At("TAIL"))
    private void vco$afterCapture(boolean notifyPlayer, boolean fullConvert, CallbackInfo info) {
        TotemBlockEntity totem = vco$self();
        LycanTakeoverFix.afterCapture(totem);
        if (totem.getControllingFaction() == WReference.WEREWOLF_FACTION) Lycanthropy.captured(totem);
        vco$ended(totem);
    }

    /**
     * The totem's own timer aborts a capture after a few seconds without attackers, but a bad-omen
     * raid waits longer between waves, so the abort is held while waves remain (0 to 4 out).
     */
    @Inject(method = "abortCapture", at = @At("HEAD"), cancellable = true)
    private void vco$defended(CallbackInfo info) {
        vco$abort(vco$self(), info);
    }

    /** The village held: every raider is gone, so a player who killed them all alone has won. */
    @Unique
    private static void vco$abort(TotemBlockEntity totem, CallbackInfo info) {
        int wave = RaidLifecycle.wave(totem);
        if (wave >= 0 && wave < 5) info.cancel();
        else RaidEndgame.end(totem, true);
    }

    @Inject(method = "breakCapture", at = @At("HEAD"))
    private void vco$breaking(CallbackInfo info) {
        RaidEndgame.end(vco$self(), false);
    }

    @Inject(method = "breakCapture", at = @At("TAIL"))
    private void vco$broken(CallbackInfo info) {
        vco$ended(vco$self());
    }

    @Inject(method = "getCaptureEntityForFaction", at = @At("RETURN"), cancellable = true)
    private void vco$choose(IFaction<?> faction, CallbackInfoReturnable<Optional<EntityType<? extends Mob>>> info) {
        info.setReturnValue(WarfareRaids.choose(vco$self(), faction, info.getReturnValue()));
    }

    /** Both run once the capturing faction is cleared. */
    @Unique
    private static void vco$ended(TotemBlockEntity totem) {
        TotemService.ended(totem);
        RaidLifecycle.ended(totem);
    }

    @Unique
    private TotemBlockEntity vco$self() {
        return (TotemBlockEntity) (Object) this;
    }
}
