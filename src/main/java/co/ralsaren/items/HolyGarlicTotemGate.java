package co.ralsaren.items;

public final class HolyGarlicTotemGate {
    private HolyGarlicTotemGate() {
    }

    /**
     * A denied check stays denied and consumes nothing. Only faction 0 requires holy garlic.
     */
    public static boolean gate(boolean allowed, Object target, int faction) {
        if (!allowed) {
            return false;
        }
        if (faction != 0) {
            return true;
        }
        // Takes one holy garlic from the hotbar and tells the player whether it was used or is
        // missing.
        boolean used = VcoItems.consumeFromHotbar(target, "vco_hunter_patrols:holy_garlic");
        VcoItems.send(target, used ? "vco.totem.holy_garlic_used"
                : "vco.totem.holy_garlic_required");
        return used;
    }
}
