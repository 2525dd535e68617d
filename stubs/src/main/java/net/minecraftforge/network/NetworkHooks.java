// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.network;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;

public final class NetworkHooks {
    private static final Map<ServerPlayer, AbstractContainerMenu> SERVER_MENUS = new WeakHashMap<>();
    private static final Map<UUID, AbstractContainerMenu> CLIENT_MENUS = new java.util.HashMap<>();
    private static int containerCounter;

    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, SimpleMenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, SimpleMenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        int windowId;
        synchronized (NetworkHooks.class) {
            // One counter shared by all players cycles 1 to 100; Forge's ServerPlayer keeps its
            // own counter per player with the same wrap.
            containerCounter = containerCounter % 100 + 1;
            windowId = containerCounter;
        }
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        // The menu is kept in this map rather than being made the player's container menu, as
        // Forge does.
        synchronized (SERVER_MENUS) {
            SERVER_MENUS.put(player, menu);
        }
        // Instead of sending an open-screen packet to the player's client as Forge does, this
        // builds the client menu and screen in the same process.
        openOnClient(player, menu, windowId, containerSupplier.m_5446_(), extraData);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openOnClient(ServerPlayer player, AbstractContainerMenu menu, int windowId, Component title, FriendlyByteBuf extraData) {
        MenuType type = menu.m_6772_();
        if (!(type instanceof IForgeMenuType<?> forgeType)) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        Optional<MenuScreens.ScreenConstructor> factory = (Optional) MenuScreens.getScreenFactory(type, minecraft, windowId, title);
        if (factory.isEmpty()) {
            return;
        }
        Inventory inventory = minecraft.f_91074_ != null ? minecraft.f_91074_.m_150109_() : player.m_150109_();
        AbstractContainerMenu clientMenu = forgeType.create(windowId, inventory, extraData);
        synchronized (CLIENT_MENUS) {
            CLIENT_MENUS.put(player.m_20148_(), clientMenu);
        }
        menu.addRemote(clientMenu);
        minecraft.f_91072_.setButtonClickHandler((id, button) -> {
            if (id == windowId) menu.m_6366_(player, button);
        });
        minecraft.m_91152_(factory.get().m_96214_(clientMenu, inventory, title));
    }

    public static AbstractContainerMenu getOpenMenu(ServerPlayer player) {
        synchronized (SERVER_MENUS) {
            return SERVER_MENUS.get(player);
        }
    }

    public static AbstractContainerMenu getClientMenu(ServerPlayer player) {
        synchronized (CLIENT_MENUS) {
            return CLIENT_MENUS.get(player.m_20148_());
        }
    }
}
