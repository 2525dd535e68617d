// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.hunter;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class BasicHunterEntity extends HunterBaseEntity {
    public BasicHunterEntity(EntityType<? extends BasicHunterEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return attributes(20, 0.27, 3, 0);
    }
}
