// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<AbstractContainerMenu> remotes = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    /**
     * Copies each data slot value, index by index and up to the shorter size, into every menu
     * added through addRemote, where Minecraft sends changed slots and data to the client.
     */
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

    public void addRemote(AbstractContainerMenu remote) {
        remotes.add(remote);
        m_38946_();
    }

    public List<ContainerData> getDataSlots() {
        return dataSlots;
    }

    public boolean m_6366_(Player player, int buttonId) {
        return false;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public void m_6877_(Player player) {
    }
}
