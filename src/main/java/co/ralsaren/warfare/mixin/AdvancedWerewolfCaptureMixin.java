/*
 * Mixes Vampirism's IVillageCaptureEntity state into AdvancedWerewolfEntity: one capture-info
 * reference and one attack/defend flag. attackVillage and defendVillage set both.
 * stopVillageAttackDefense clears only the reference, and both query methods then return false
 * whatever the leftover flag says.
 */
package co.ralsaren.warfare.mixin;

import co.ralsaren.werewolves.AdvancedWerewolfEntity;

import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.api.world.ICaptureAttributes;

import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = AdvancedWerewolfEntity.class, remap = false)
public abstract class AdvancedWerewolfCaptureMixin implements IVillageCaptureEntity {
    @Unique private ICaptureAttributes vco$captureInfo;
    /**
     * Read only while vco$captureInfo is non-null; true means attacking, false means defending.
     */
    @Unique private boolean vco$attack;

    public void attackVillage(ICaptureAttributes info) { vco$captureInfo = info; vco$attack = true; }
    public void defendVillage(ICaptureAttributes info) { vco$captureInfo = info; vco$attack = false; }
    @Override public ICaptureAttributes getCaptureInfo() { return vco$captureInfo; }
    /**
     * Null when no capture is assigned, so callers must handle a missing area.
     */
    public AABB getTargetVillageArea() { return vco$captureInfo == null ? null : vco$captureInfo.getVillageArea(); }
    @Override public boolean isAttackingVillage() { return vco$captureInfo != null && vco$attack; }
    public boolean isDefendingVillage() { return vco$captureInfo != null && !vco$attack; }
    public void stopVillageAttackDefense() { vco$captureInfo = null; }
}
