// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    /**
     * No attribute is marked syncable in this stub, unlike Minecraft, where max health, movement
     * speed and armor are.
     */
    public static final Attribute f_22276_ = register("generic.max_health", new RangedAttribute("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D));

    public static final Attribute f_22277_ = register("generic.follow_range", new RangedAttribute("attribute.name.generic.follow_range", 32.0D, 0.0D, 2048.0D));

    public static final Attribute f_22278_ = register("generic.knockback_resistance", new RangedAttribute("attribute.name.generic.knockback_resistance", 0.0D, 0.0D, 1.0D));

    public static final Attribute f_22279_ = register("generic.movement_speed", new RangedAttribute("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D));

    public static final Attribute f_22281_ = register("generic.attack_damage", new RangedAttribute("attribute.name.generic.attack_damage", 2.0D, 0.0D, 2048.0D));

    public static final Attribute f_22284_ = register("generic.armor", new RangedAttribute("attribute.name.generic.armor", 0.0D, 0.0D, 30.0D));

    private Attributes() {
    }

    private static Attribute register(String id, Attribute attribute) {
        return BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation("minecraft", id), attribute);
    }
}
