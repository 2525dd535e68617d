// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = filled(36);

    public final List<ItemStack> f_35975_ = filled(4);

    public final List<ItemStack> f_35976_ = filled(1);

    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> filled(int size) {
        return new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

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

    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexFor(slot));
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        listFor(slot).set(indexFor(slot), stack == null ? ItemStack.f_41583_ : stack);
    }

    /**
     * Reads f_35977_ unchecked, so a value of 9 to 35 gives a main slot and other out-of-range
     * values throw; Minecraft returns an empty stack outside the hotbar.
     */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /**
     * The whole stack goes into the first empty main slot and is never merged into matching
     * stacks, unlike Minecraft, which tops up matching stacks first.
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

    public void m_6596_() {
        timesChanged++;
    }

    public int m_36072_() {
        return timesChanged;
    }
}
