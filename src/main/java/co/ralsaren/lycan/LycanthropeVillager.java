/*
 * Villager subtype that holds a game-time deadline for turning back into a plain villager. On each
 * server tick, skipped ticks are first added to the deadline, native transformation is suppressed,
 * and restoration runs once game time reaches it; the deadline is saved and reloaded with the
 * entity's data.
 */
package co.ralsaren.lycan;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Villager subtype for lycanthropes, with a saved return time. */
public final class LycanthropeVillager extends Villager {
    private long returnAt;

    public LycanthropeVillager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        // Starts 1200 ticks out: created at game time 5000, it returns at 6200 unless loaded data
        // overrides it.
        this.returnAt = level.m_46467_() + 1200L;
    }

    public void returnAt(long value) {
        this.returnAt = value;
    }

    public long returnAt() {
        return this.returnAt;
    }

    @Override
    public void m_8119_() {
        LycanManualAndTimerFix.freezeLycan(this);
        // Native transformation is suppressed on the server only.
        if (!m_9236_().f_46443_) Lycanthropy.suppressNativeTransformation(this);
        // The lycanthrope turns back into a villager once the game time reaches its return time.
        if (!m_9236_().f_46443_ && m_9236_().m_46467_() >= returnAt) Lycanthropy.restore(this);
        super.m_8119_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A positive player hit that provoke accepts is reported as handled without applying the
        // damage.
        if (!m_9236_().f_46443_ && m_6084_() && amount > 0.0f
                && source.m_7639_() instanceof Player player
                && Lycanthropy.provoke(this, player)) {
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128356_("vco_lycan_return_at", returnAt);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Without the key, the constructor's default stays.
        if (tag.m_128441_("vco_lycan_return_at")) returnAt = tag.m_128454_("vco_lycan_return_at");
    }
}
