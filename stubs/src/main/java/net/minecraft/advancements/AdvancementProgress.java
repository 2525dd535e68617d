// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.advancements;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AdvancementProgress {
    private final Map<String, Long> granted = new LinkedHashMap<>();
    private final Set<String> criteria;
    private final String[][] requirements;

    /**
     * The stub takes criteria and requirements from the advancement at construction, while
     * Minecraft's AdvancementProgress starts empty and receives them through update.
     */
    public AdvancementProgress(Advancement advancement) {
        this.criteria = advancement.getCriteria().keySet();
        this.requirements = advancement.getRequirements();
    }

    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String name : group) {
                if (granted.containsKey(name)) {
                    any = true;
                    break;
                }
            }
            if (!any) return false;
        }
        return true;
    }

    public boolean grantProgress(String criterion) {
        if (!criteria.contains(criterion) || granted.containsKey(criterion)) return false;
        granted.put(criterion, System.currentTimeMillis());
        return true;
    }

    public boolean revokeProgress(String criterion) {
        return granted.remove(criterion) != null;
    }

    public boolean isGranted(String criterion) {
        return granted.containsKey(criterion);
    }

    public Set<String> getGrantedCriteria() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(granted.keySet()));
    }

    public void restore(String criterion, long time) {
        if (criteria.contains(criterion)) granted.put(criterion, time);
    }

    public Long grantedAt(String criterion) {
        return granted.get(criterion);
    }

    @Override
    public String toString() {
        return "AdvancementProgress{granted=" + granted.keySet() + ", done=" + m_8193_() + "}";
    }
}
