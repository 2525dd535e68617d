// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.vampire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class BasicVampireEntity extends VampireBaseEntity {
    public BasicVampireEntity(EntityType<? extends BasicVampireEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return attributes(30, 0.3, 4, 0);
    }
}
