/*
 * Carries the lunar state to clients over one SimpleChannel. The server sends a State holding the
 * event and night number to all players or to a single player, and the client handler copies it
 * into MoonState. The message type is registered during common setup.
 */
package co.ralsaren.lunar;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LunarNetwork {
    private static final String PROTOCOL = "lunar-forge-1";
    /**
     * Both sides accept the connection only when the other side reports the same PROTOCOL string.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("vco_hunter_patrols", "lunar_state"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        // Message id 0 is limited to server-to-client play traffic.
        CHANNEL.registerMessage(0, State.class, State::encode, State::decode, LunarNetwork::receive, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public record State(LunarCycle.Event event, long night) {
        static void encode(State state, FriendlyByteBuf buf) {
            // decode must read in the same order: the enum first, then the long.
            buf.m_130068_(state.event);
            buf.writeLong(state.night);
        }

        static State decode(FriendlyByteBuf buf) {
            return new State(buf.m_130066_(LunarCycle.Event.class), buf.readLong());
        }
    }

    private static void receive(State state, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The fields are written through enqueueWork so that they change on the main game thread
        // rather than the network thread.
        ctx.enqueueWork(() -> {
            MoonState.event = state.event();
            MoonState.night = state.night();
        });
        ctx.setPacketHandled(true);
    }

    public static void sendAll(State state) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), state);
    }

    public static void sendPlayer(ServerPlayer player, State state) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), state);
    }
}
