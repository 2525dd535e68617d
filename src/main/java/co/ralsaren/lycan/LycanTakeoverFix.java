package co.ralsaren.lycan;

import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.converted.ConvertedVillagerEntity;
import de.teamlapen.werewolves.api.WReference;
import de.teamlapen.werewolves.core.ModEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Village capture handling for lycanthropes.
 *
 * When a non-werewolf faction captures a village, lycanthropes in the area are restored to villagers
 * and marked; after capture, marked villagers are converted for vampires, and converted villagers are
 * turned back into villagers for hunters.
 */
public final class LycanTakeoverFix {

    private LycanTakeoverFix() {
    }

    /** Infects ordinary villagers carrying Lupus Sanguinem that have no infection deadline yet. */
    public static void manualPre(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Villager villager && Lycanthropy.ordinary(villager)
                && villager.m_9236_() instanceof ServerLevel
                && villager.m_21023_(ModEffects.LUPUS_SANGUINEM.get())
                && !WarfareFactions.tag(villager).m_128441_("vco_lycan_infection_until")) {
            Lycanthropy.infect(villager);
        }
    }

    /** Marks and restores lycanthropes in the area when a non-werewolf faction is capturing. */
    public static void beforeCapture(TotemBlockEntity totem) {
        IFaction<?> faction = totem.getCapturingFaction();
        // A null faction means nothing is capturing. Werewolf captures leave lycanthropes in
        // place.
        if (faction == null || faction == WReference.WEREWOLF_FACTION
                || !(totem.m_58904_() instanceof ServerLevel level)) {
            return;
        }
        for (LycanthropeVillager villager : level.m_45976_(LycanthropeVillager.class, totem.getVillageArea())) {
            // afterCapture only touches villagers that carry this mark.
            WarfareFactions.tag(villager).m_128379_("vco_capture_restored_lycan", true);
            Lycanthropy.restore(villager);
        }
    }

    /** Clears the capture mark on restored villagers and converts them when vampires took the village. */
    public static void afterCapture(TotemBlockEntity totem) {
        IFaction<?> faction = totem.getControllingFaction();
        if (faction != null && faction != WReference.WEREWOLF_FACTION
                && totem.m_58904_() instanceof ServerLevel level) {
            // Only vampire control converts. Other non-werewolf factions just have the mark
            // cleared.
            boolean vampire = faction == VReference.VAMPIRE_FACTION;
            // Runs before the scan, so lycanthropes still alive in the area are marked and
            // restored first.
            repairRemainingLycan(totem);
            for (Villager villager : level.m_45976_(Villager.class, totem.getVillageArea())) {
                // The Villager query also returns LycanthropeVillager, since it extends Villager.
                // Only those passing ordinary go on.
                if (!Lycanthropy.ordinary(villager)) continue;
                CompoundTag tag = WarfareFactions.tag(villager);
                if (!tag.m_128471_("vco_capture_restored_lycan")) continue;
                // The mark is removed before conversion. Each villager is handled once, even when
                // the converted entity cannot be created.
                tag.m_128473_("vco_capture_restored_lycan");
                if (vampire) {
                    Villager converted = ModEntities.VILLAGER_CONVERTED.get().m_20615_(level);
                    if (converted == null) continue;
                    CompoundTag saved = new CompoundTag();
                    villager.m_20240_(saved);
                    // Duplicating a persistent entity's UUID is illegal; Minecraft assigns a fresh identity here.
                    saved.m_128473_("UUID");
                    // The type id is dropped because the data goes into a different entity type.
                    saved.m_128473_("id");
                    saved.m_128359_("source_entity", "minecraft:villager");
                    converted.m_20258_(saved);
                    // Cleared on the new entity so a later capture does not count it as restored.
                    WarfareFactions.tag(converted).m_128473_("vco_capture_restored_lycan");
                    // The villager is removed only if the converted entity was added. Otherwise
                    // the villager stays.
                    if (level.m_7967_(converted)) villager.m_146870_();
                }
            }
        }
        // Called for every outcome, including a null faction. It returns unless hunters control
        // the village.
        restoreConvertedAfterHunterCapture(totem);
    }

    /** Marks and restores any living lycanthropes still in the village area. */
    private static void repairRemainingLycan(TotemBlockEntity totem) {
        if (!(totem.m_58904_() instanceof ServerLevel level)) return;
        var area = totem.getVillageArea();
        if (area == null) return;
        for (LycanthropeVillager lycan : level.m_45976_(LycanthropeVillager.class, area)) {
            // Dead entities are skipped so they are not restored.
            if (!lycan.m_6084_()) continue;
            WarfareFactions.tag(lycan).m_128379_("vco_capture_restored_lycan", true);
            Lycanthropy.restore(lycan);
        }
    }

    /** Turns converted villagers back into plain villagers when hunters control the village. */
    private static void restoreConvertedAfterHunterCapture(TotemBlockEntity totem) {
        if (totem.getControllingFaction() != de.teamlapen.vampirism.api.VReference.HUNTER_FACTION
                || !(totem.m_58904_() instanceof ServerLevel level)) return;
        var area = totem.getVillageArea();
        if (area == null) return;
        for (ConvertedVillagerEntity converted : level.m_45976_(ConvertedVillagerEntity.class, area)) {
            if (!converted.m_6084_()) continue;
            Villager villager = EntityType.f_20492_.m_20615_(level);
            if (villager == null) continue;
            CompoundTag saved = new CompoundTag();
            converted.m_20240_(saved);
            // Duplicating a persistent entity's UUID is illegal; Minecraft assigns a fresh identity here.
            saved.m_128473_("UUID");
            saved.m_128473_("id");
            // Clear the capture marker on the restored villager.
            saved.m_128473_("vco_capture_restored_lycan");
            villager.m_20258_(saved);
            // The converted entity is removed only once the plain villager is in the world.
            if (level.m_7967_(villager)) converted.m_146870_();
        }
    }
}
