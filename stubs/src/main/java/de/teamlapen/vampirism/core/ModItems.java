// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.items.crossbow.VampirismCrossbowItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final RegistryObject<Item> HUNTER_COAT_HEAD_ULTIMATE = item("hunter_coat_head_ultimate");
    public static final RegistryObject<Item> HUNTER_COAT_CHEST_ULTIMATE = item("hunter_coat_chest_ultimate");
    public static final RegistryObject<Item> HUNTER_COAT_LEGS_ULTIMATE = item("hunter_coat_legs_ultimate");
    public static final RegistryObject<Item> HUNTER_COAT_FEET_ULTIMATE = item("hunter_coat_feet_ultimate");
    public static final RegistryObject<Item> HUNTER_AXE_ENHANCED = item("hunter_axe_enhanced");
    public static final RegistryObject<Item> HUNTER_AXE_ULTIMATE = item("hunter_axe_ultimate");
    public static final RegistryObject<VampirismCrossbowItem> ENHANCED_DOUBLE_CROSSBOW =
            register("enhanced_double_crossbow", new VampirismCrossbowItem(new Item.Properties()));
    public static final RegistryObject<VampirismCrossbowItem> ENHANCED_TECH_CROSSBOW =
            register("enhanced_tech_crossbow", new VampirismCrossbowItem(new Item.Properties()));
    public static final RegistryObject<Item> CRUCIFIX_ULTIMATE = item("crucifix_ultimate");
    public static final RegistryObject<Item> VAMPIRE_CLOAK_BLACK_BLUE = item("vampire_cloak_black_blue");
    public static final RegistryObject<Item> VAMPIRE_CLOAK_BLACK_RED = item("vampire_cloak_black_red");
    public static final RegistryObject<Item> VAMPIRE_CLOAK_BLACK_WHITE = item("vampire_cloak_black_white");
    public static final RegistryObject<Item> VAMPIRE_CLOAK_RED_BLACK = item("vampire_cloak_red_black");
    public static final RegistryObject<Item> VAMPIRE_CLOAK_WHITE_BLACK = item("vampire_cloak_white_black");
    public static final RegistryObject<Item> VAMPIRE_CLOTHING_CHEST = item("vampire_clothing_chest");
    public static final RegistryObject<Item> MOTHER_CORE = item("mother_core");
    public static final RegistryObject<Item> HUMAN_HEART = item("human_heart");
    public static final RegistryObject<Item> VAMPIRE_BOOK = item("vampire_book");
    public static final RegistryObject<Item> VAMPIRE_BLOOD_BOTTLE = item("vampire_blood_bottle");
    public static final RegistryObject<Item> BLOOD_INFUSED_IRON_BLOCK = item("blood_infused_iron_block");

    private ModItems() {
    }

    private static RegistryObject<Item> item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    static <T extends Item> RegistryObject<T> register(String name, T item) {
        return register("vampirism", name, item);
    }

    /**
     * Writes the item straight into the built-in registry when this runs and returns a
     * RegistryObject looked up by id, unlike Vampirism, which registers its items through a Forge
     * DeferredRegister.
     */
    public static <T extends Item> RegistryObject<T> register(String namespace, String name, T item) {
        ResourceLocation id = new ResourceLocation(namespace, name);
        Registry.m_122965_(BuiltInRegistries.ITEM, id, item);
        return RegistryObject.create(id, Registries.ITEM, namespace);
    }

    public static ItemStack banner(String faction) {
        Item item = switch (faction) {
            case "hunter" -> Items.BLUE_BANNER;
            case "vampire" -> Items.BLACK_BANNER;
            default -> Items.BROWN_BANNER;
        };
        return new ItemStack(item);
    }
}
