/*
 * A slotless container menu that shows a totem's state through 26 synced integer values. On the
 * server, TotemService.sync fills the values at construction and before every broadcast, and
 * button clicks go to TotemService.action. The client copy, built by TotemRegistry from the
 * network buffer, has no ServerPlayer viewer, so refresh does nothing there and the values arrive
 * through container data sync.
 */
package co.ralsaren.totem;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public final class TotemMenu extends AbstractContainerMenu {
	public final BlockPos pos;
	public final SimpleContainerData data = new SimpleContainerData(26);
	private final Player viewer;

	public TotemMenu(int id, Inventory inventory, BlockPos blockPos) {
		super(TotemRegistry.MENU, id);
		pos = blockPos.m_7949_();
		viewer = inventory.f_35978_;
		// The data must be registered before the first refresh so its 26 values are tracked and
		// sent to the client.
		m_38884_(data);
		refresh();
	}

	private void refresh() {
		if (viewer instanceof ServerPlayer player) {
			TotemService.sync(player, pos, data);
		}
	}

	@Override
	public void m_38946_() {
		// Refreshing before super means each broadcast carries the values just computed.
		refresh();
		super.m_38946_();
	}

	@Override
	public boolean m_6875_(Player player) {
		// 64.0 is a squared distance, so the player must be within 8 blocks of the block centre,
		// alive, and the block there must still be a totem.
		return player.m_6084_() && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0 && player.m_9236_().m_7702_(pos) instanceof TotemBlockEntity;
	}

	@Override
	public boolean m_6366_(Player player, int buttonId) {
		// Client-side calls and players who fail the validity check do nothing.
		if (!(player instanceof ServerPlayer serverPlayer) || !m_6875_(player)) {
			return false;
		}
		var performed = TotemService.action(serverPlayer, pos, buttonId);
		refresh();
		// Broadcasts straight away so the client sees the action's result without waiting for the
		// next sync.
		m_38946_();
		return performed;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		// With no slots, shift-click moves nothing and always returns the empty stack.
		return ItemStack.f_41583_;
	}
}
