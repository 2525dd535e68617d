/*
 * Registers the two garlic items and offers registry lookups and stack helpers. These helpers take
 * plain Object arguments and do nothing, or return false, empty or null, when the argument has the
 * wrong type. The item fields stay null until register's callback runs, which is why
 * HolyGarlicProcess checks them for null.
 */
package co.ralsaren.items;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegisterEvent;

public final class VcoItems {
    public static volatile Item GOLDEN_GARLIC;
    public static volatile Item HOLY_GARLIC;
    private static final String MODID = "vco_hunter_patrols";

    private VcoItems() {
    }

    public static void register(Object value) {
        if (!(value instanceof RegisterEvent event)) {
            return;
        }
        // Both items are created inside the callback, so the static fields are filled only when
        // the event fires for registry key f_256913_.
        event.register(Registries.f_256913_, helper -> {
            GOLDEN_GARLIC = new GoldenGarlicItem(new Item.Properties());
            HOLY_GARLIC = new Item(new Item.Properties());
            helper.register(new ResourceLocation("vco_hunter_patrols",
                    "golden_garlic"), GOLDEN_GARLIC);
            helper.register(new ResourceLocation("vco_hunter_patrols",
                    "holy_garlic"), HOLY_GARLIC);
        });
    }

    public static String idOfStack(Object value) {
        // Returns an empty string for anything that is not an ItemStack, so the id.equals checks
        // in the consume methods fail for such values.
        return value instanceof ItemStack stack
                ? BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString()
                : "";
    }

    public static Object itemById(String namespace, String path) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(namespace, path));
    }

    public static Object newStack(String namespace, String path) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(
                new ResourceLocation(namespace, path));
        // Returns null when the lookup gives null; otherwise it returns a new stack of that item.
        return item == null ? null : new ItemStack(item);
    }

    public static boolean consumeFromInventory(Object value, String id) {
        if (!(value instanceof Player player)) return false;
        // Scans every slot below m_6643_ and takes one item from the first slot whose id matches
        // and that is not m_41619_; at most one item is removed per call.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (id.equals(idOfStack(stack)) && !stack.m_41619_()) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    public static boolean consumeFromHotbar(Object value, String id) {
        if (!(value instanceof Player player)) return false;
        // Same as consumeFromInventory, but it looks only at slots 0 to 8.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (id.equals(idOfStack(stack)) && !stack.m_41619_()) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    public static void send(Object value, String key) {
        // Non-players get no message; the key is passed to m_237115_ untranslated and sent with
        // the flag true.
        if (value instanceof Player player) {
            player.m_5661_(Component.m_237115_(key), true);
        }
    }
}
