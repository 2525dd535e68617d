// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.core;

import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;
import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final RegistryObject<EntityType<BasicWerewolfEntity.Beast>> WEREWOLF_BEAST =
            de.teamlapen.vampirism.core.ModEntities.register("werewolves", "werewolf_beast",
                    EntityType.Builder.m_20704_(BasicWerewolfEntity.Beast::new, MobCategory.MONSTER).m_20699_(0.8F, 2.0F),
                    BasicWerewolfEntity.getAttributeBuilder());
    public static final RegistryObject<EntityType<BasicWerewolfEntity.Survivalist>> WEREWOLF_SURVIVALIST =
            de.teamlapen.vampirism.core.ModEntities.register("werewolves", "werewolf_survivalist",
                    EntityType.Builder.m_20704_(BasicWerewolfEntity.Survivalist::new, MobCategory.MONSTER).m_20699_(0.8F, 1.4F),
                    BasicWerewolfEntity.getAttributeBuilder());
    public static final RegistryObject<EntityType<WerewolfAlphaEntity>> ALPHA_WEREWOLF =
            de.teamlapen.vampirism.core.ModEntities.register("werewolves", "alpha_werewolf",
                    EntityType.Builder.m_20704_(WerewolfAlphaEntity::new, MobCategory.MONSTER).m_20699_(0.8F, 2.0F),
                    WerewolfAlphaEntity.getAttributeBuilder());

    private ModEntities() {
    }
}
