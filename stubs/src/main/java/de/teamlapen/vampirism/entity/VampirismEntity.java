// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class VampirismEntity extends PathfinderMob {
    protected VampirismEntity(EntityType<? extends VampirismEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes(double maxHealth, double speed, double damage, double armor) {
        return AttributeSupplier.m_22244_()
                .m_22268_(Attributes.f_22276_, maxHealth)
                .m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22281_, damage)
                .m_22268_(Attributes.f_22284_, armor);
    }
}
