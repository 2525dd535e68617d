// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final ResourceLocation parent;
    private final Map<String, String> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, ResourceLocation parent, Map<String, String> criteria, String[][] requirements) {
        this.id = id;
        this.parent = parent;
        this.criteria = Collections.unmodifiableMap(new LinkedHashMap<>(criteria));
        this.requirements = requirements;
    }

    public ResourceLocation m_138327_() {
        return id;
    }

    public ResourceLocation getParentId() {
        return parent;
    }

    public Map<String, String> getCriteria() {
        return criteria;
    }

    public String[][] getRequirements() {
        String[][] copy = new String[requirements.length][];
        for (int i = 0; i < requirements.length; i++) copy[i] = requirements[i].clone();
        return copy;
    }

    /**
     * Minecraft parses this in Advancement.Builder.fromJson, which turns an empty requirements
     * array into one group per criterion and rejects a criterion left out of every group; this
     * stub keeps an empty array as zero groups and accepts such criteria.
     */
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
        Map<String, String> criteria = new LinkedHashMap<>();
        if (json.has("criteria")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
                String trigger = "";
                if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has("trigger")) {
                    trigger = entry.getValue().getAsJsonObject().get("trigger").getAsString();
                }
                criteria.put(entry.getKey(), trigger);
            }
        }
        // Minecraft throws JsonSyntaxException for this and for an unknown required criterion;
        // this stub throws IllegalArgumentException.
        if (criteria.isEmpty()) throw new IllegalArgumentException("Advancement " + id + " has no criteria");
        String[][] requirements;
        if (json.has("requirements")) {
            JsonArray groups = json.getAsJsonArray("requirements");
            requirements = new String[groups.size()][];
            for (int i = 0; i < groups.size(); i++) {
                JsonArray group = groups.get(i).getAsJsonArray();
                List<String> names = new ArrayList<>();
                for (JsonElement name : group) {
                    String criterion = name.getAsString();
                    if (!criteria.containsKey(criterion)) {
                        throw new IllegalArgumentException("Advancement " + id + " requires unknown criterion " + criterion);
                    }
                    names.add(criterion);
                }
                requirements[i] = names.toArray(new String[0]);
            }
        } else {
            requirements = new String[criteria.size()][];
            int i = 0;
            for (String name : criteria.keySet()) requirements[i++] = new String[]{name};
        }
        return new Advancement(id, parent, criteria, requirements);
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }
}
