// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);

    public AbstractContainerMenu f_36096_;
    private boolean creative;
    private boolean spectator;
    private final List<Message> messages = new ArrayList<>();
    private final List<ItemStack> dropped = new ArrayList<>();

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0);
    }

    @Override
    protected AttributeSupplier defaultAttributes() {
        return m_36340_().m_22265_();
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack value = stack == null ? ItemStack.f_41583_ : stack;
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, value);
            case OFFHAND -> inventory.f_35976_.set(0, value);
            default -> inventory.f_35975_.set(slot.m_20749_(), value);
        }
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /**
     * Only appends a non-empty stack to dropped and always returns null, whereas Minecraft spawns
     * an item entity and returns it.
     */
    public Object m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        dropped.add(stack);
        return null;
    }

    public List<ItemStack> dropped() {
        return dropped;
    }

    public boolean m_7500_() {
        return creative;
    }

    public boolean m_5833_() {
        return spectator;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
        if (creative) this.spectator = false;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
        if (spectator) this.creative = false;
    }

    /**
     * Any source is refused while creative or spectator, unlike Minecraft, which still lets
     * sources that bypass invulnerability, such as the void, through.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        return creative || spectator;
    }

    /**
     * Messages are only recorded in messages and are never sent to a client.
     */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(actionBar ? MessageKind.ACTION_BAR : MessageKind.CHAT, message));
    }

    public void m_213846_(Component message) {
        messages.add(new Message(MessageKind.SYSTEM, message));
    }

    public List<Message> messages() {
        return messages;
    }

    public enum MessageKind {
        CHAT,
        ACTION_BAR,
        SYSTEM
    }

    public record Message(MessageKind kind, Component text) {
        @Override
        public String toString() {
            return kind + ": " + text;
        }
    }
}
