// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A container menu. It has no item slots in the stand-in, only data slots; broadcastChanges copies
 * the data values to the linked remote (client) menus, standing in for the network sync.
 */
public abstract class AbstractContainerMenu {
    /** containerId */
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<AbstractContainerMenu> remotes = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    /** broadcastChanges: sends the data slot values to the linked remote menus. */
    public void m_38946_() {
        for (AbstractContainerMenu remote : remotes) {
            for (int d = 0; d < dataSlots.size() && d < remote.dataSlots.size(); d++) {
                ContainerData source = dataSlots.get(d);
                ContainerData target = remote.dataSlots.get(d);
                for (int i = 0; i < source.m_6499_() && i < target.m_6499_(); i++) {
                    target.m_8050_(i, source.m_6413_(i));
                }
            }
        }
    }

    /** Host-only: links a remote (client) copy of this menu and sends it the current values. */
    public void addRemote(AbstractContainerMenu remote) {
        remotes.add(remote);
        m_38946_();
    }

    /** Host-only: the data slots added with addDataSlots. */
    public List<ContainerData> getDataSlots() {
        return dataSlots;
    }

    /** clickMenuButton: false unless the menu handles the button. */
    public boolean m_6366_(Player player, int buttonId) {
        return false;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed: called when the menu is closed. */
    public void m_6877_(Player player) {
    }
}
