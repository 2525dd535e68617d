// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * A player's inventory: 36 main slots (0..8 the hotbar), 4 armor slots (36..39, feet to head)
 * and the offhand (40). Stacks are not merged: an added stack takes the first empty main slot.
 */
public class Inventory {
    /** Main slots. */
    public final List<ItemStack> f_35974_ = filled(36);
    /** Armor slots, feet to head. */
    public final List<ItemStack> f_35975_ = filled(4);
    /** Offhand slot. */
    public final List<ItemStack> f_35976_ = filled(1);
    /** The selected hotbar slot. */
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> filled(int size) {
        return new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    /** getContainerSize. */
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    private List<ItemStack> listFor(int slot) {
        if (slot < f_35974_.size()) return f_35974_;
        if (slot < f_35974_.size() + f_35975_.size()) return f_35975_;
        return f_35976_;
    }

    private int indexFor(int slot) {
        if (slot < f_35974_.size()) return slot;
        if (slot < f_35974_.size() + f_35975_.size()) return slot - f_35974_.size();
        return slot - f_35974_.size() - f_35975_.size();
    }

    /** getItem of a slot (0..40); out of range gives the empty stack. */
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexFor(slot));
    }

    /** setItem of a slot (0..40). */
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        listFor(slot).set(indexFor(slot), stack == null ? ItemStack.f_41583_ : stack);
    }

    /** getSelected: the stack in the selected hotbar slot. */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /**
     * add: moves the stack into the first empty main slot (the given stack is left empty).
     * False when the stack is empty or no slot is free.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41774_(stack.m_41613_());
                m_6596_();
                return true;
            }
        }
        return false;
    }

    /** setChanged. */
    public void m_6596_() {
        timesChanged++;
    }

    /** getTimesChanged. */
    public int m_36072_() {
        return timesChanged;
    }
}
