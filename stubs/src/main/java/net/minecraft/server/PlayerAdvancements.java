// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final ServerAdvancementManager manager;
    private final Path file;
    private final String playerName;
    private final Consumer<String> announce;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager, Path file, String playerName, Consumer<String> announce) {
        this.manager = manager;
        this.file = file;
        this.playerName = playerName;
        this.announce = announce;
        load();
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress current = m_135996_(advancement);
        boolean wasDone = current.m_8193_();
        if (!current.grantProgress(criterion)) return false;
        // Any advancement is announced here when it is completed, and no rewards are granted. The
        // game grants rewards and announces only when the advancement's display asks for it and
        // the announce-advancements game rule is on.
        if (!wasDone && current.m_8193_() && announce != null) {
            announce.accept(playerName + " has made the advancement [" + advancement.m_138327_() + "]");
        }
        return true;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean revoke(Advancement advancement, String criterion) {
        return m_135996_(advancement).revokeProgress(criterion);
    }

    public void save() {
        if (file == null) return;
        JsonObject root = new JsonObject();
        for (Map.Entry<Advancement, AdvancementProgress> entry : progress.entrySet()) {
            AdvancementProgress value = entry.getValue();
            if (value.getGrantedCriteria().isEmpty()) continue;
            JsonObject criteria = new JsonObject();
            // Each criterion is written as the number from grantedAt, while the game writes its
            // award time as a formatted date string and also records a data version. Files from
            // the two formats do not read back into each other.
            for (String name : value.getGrantedCriteria()) criteria.addProperty(name, value.grantedAt(name));
            JsonObject item = new JsonObject();
            item.add("criteria", criteria);
            item.addProperty("done", value.m_8193_());
            root.add(entry.getKey().m_138327_().toString(), item);
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write advancements " + file, e);
        }
    }

    private void load() {
        if (file == null || !Files.isRegularFile(file)) return;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Advancement advancement = manager.m_136041_(new ResourceLocation(entry.getKey()));
                if (advancement == null) continue;
                JsonObject criteria = entry.getValue().getAsJsonObject().getAsJsonObject("criteria");
                if (criteria == null) continue;
                AdvancementProgress value = m_135996_(advancement);
                for (Map.Entry<String, JsonElement> criterion : criteria.entrySet()) {
                    value.restore(criterion.getKey(), criterion.getValue().getAsLong());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read advancements " + file, e);
        }
    }
}
