package co.ralsaren.lycan;

import co.ralsaren.warfare.WarfareFactions;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;

/** Stores a lycan's villager data on its wolf form and turns the wolf back into a villager when its timer ends. */
public final class LycanWolfRecovery {

    private LycanWolfRecovery() {
    }

    /**
     * Snapshots the lycan's data on the wolf. The return time is 1200 ticks after now.
     */
    public static void mark(LycanthropeVillager lycan, Mob wolf) {
        CompoundTag tag = WarfareFactions.tag(wolf);
        CompoundTag original = new CompoundTag();
        lycan.m_20240_(original);
        // Duplicating a persistent entity's UUID is illegal; Minecraft assigns a fresh identity on restore.
        original.m_128473_("UUID");
        original.m_128473_("id");
        // Lycan timers are not kept in the snapshot, so the restored villager starts without them.
        original.m_128473_("vco_lycan_return_at");
        original.m_128473_("vco_lycan_infection_until");
        tag.m_128365_("vco_lycan_wolf_original", original);
        tag.m_128356_("vco_lycan_wolf_return_at", lycan.m_9236_().m_46467_() + 1200L);
    }

    public static void tick(LivingEvent.LivingTickEvent event) {
        // The wolf's return time is shifted first, so the comparison below sees the adjusted
        // deadline.
        LycanManualAndTimerFix.freezeWolf(event);
        Entity entity = event.getEntity();
        if (!entity.m_6084_() || !(entity.m_9236_() instanceof ServerLevel server)) return;
        CompoundTag tag = WarfareFactions.tag(entity);
        // Wolves without stored data are ignored. The others wait until the return time is
        // reached.
        if (!tag.m_128441_("vco_lycan_wolf_original") || server.m_46467_() < tag.m_128454_("vco_lycan_wolf_return_at")) return;

        Villager villager = EntityType.f_20492_.m_20615_(server);
        if (villager == null) return;
        CompoundTag saved = tag.m_128469_("vco_lycan_wolf_original").m_6426_();
        saved.m_128473_("UUID");
        saved.m_128473_("id");
        // Lycan timers are not carried over to the restored villager.
        saved.m_128473_("vco_lycan_return_at");
        saved.m_128473_("vco_lycan_infection_until");
        villager.m_20258_(saved);
        // The villager takes the wolf's position and rotation.
        villager.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
        // If the spawn fails, the wolf and its data remain, and the next tick tries again.
        if (server.m_7967_(villager)) entity.m_146870_();
    }
}
