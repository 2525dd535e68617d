package co.ralsaren.hunterraids;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Counts the distinct villages each player has captured, kept in saved data so the count lasts
 * across restarts. Each new village advances the village_raider and genghis_khan series by one
 * criterion, capture_1 up to capture_10 and capture_25, like the defender series.
 */
public final class VcoCaptureProgress extends SavedData {
    /**
     * Player UUID to the totem keys (decimal packed positions) of the villages they captured.
     */
    private final Map<UUID, Set<String>> captured = new HashMap<>();

    public static VcoCaptureProgress get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(VcoCaptureProgress::load, VcoCaptureProgress::new, "vco_capture_progress");
    }

    /**
     * A village captured again by the same player awards nothing.
     */
    public static void recordCaptureAndAward(Object player, String totemKey) {
        if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.m_20194_() == null || totemKey == null) return;
        VcoCaptureProgress progress = get(serverPlayer.m_20194_());
        if (!progress.captured.computeIfAbsent(serverPlayer.m_20148_(), k -> new HashSet<>()).add(totemKey)) return;
        progress.m_77762_();
        VcoAdvancementHandler.awardNext(player, "village_raider", "capture_", 10);
        VcoAdvancementHandler.awardNext(player, "genghis_khan", "capture_", 25);
    }

    /**
     * One entry per player; its villages are flags under their keys.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag players = new ListTag();
        captured.forEach((player, villages) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("player", player);
            CompoundTag flags = new CompoundTag();
            for (String village : villages) flags.m_128379_(village, true);
            entry.m_128365_("villages", flags);
            players.add(entry);
        });
        tag.m_128365_("players", players);
        return tag;
    }

    public static VcoCaptureProgress load(CompoundTag tag) {
        VcoCaptureProgress progress = new VcoCaptureProgress();
        for (Tag row : tag.m_128437_("players", 10)) {
            CompoundTag entry = (CompoundTag) row;
            Set<String> villages = progress.captured.computeIfAbsent(entry.m_128342_("player"), k -> new HashSet<>());
            villages.addAll(entry.m_128469_("villages").m_128431_());
        }
        return progress;
    }
}
