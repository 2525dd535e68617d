// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob implements de.teamlapen.werewolves.api.entities.werewolf.IVillagerTransformable {
    private Player tradingPlayer;
    private boolean werewolfFaction;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /**
     * Only movement speed is set, while Minecraft's villager attributes also set follow range to
     * 48.
     */
    public static AttributeSupplier.Builder m_35503_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5);
    }

    @Override
    protected AttributeSupplier defaultAttributes() {
        return m_35503_().m_22265_();
    }

    public Player m_7962_() {
        return tradingPlayer;
    }

    public void m_7189_(Player player) {
        this.tradingPlayer = player;
    }

    public void setWerewolfFaction(boolean werewolf) {
        this.werewolfFaction = werewolf;
    }

    public boolean isWerewolfFaction() {
        return werewolfFaction;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("werewolves_faction", werewolfFaction);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("werewolves_faction")) werewolfFaction = tag.m_128471_("werewolves_faction");
    }
}
