// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private static final class MessageHandler<MSG> {
        final int index;
        final Class<MSG> type;
        final BiConsumer<MSG, FriendlyByteBuf> encoder;
        final Function<FriendlyByteBuf, MSG> decoder;
        final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;
        final Optional<NetworkDirection> direction;

        MessageHandler(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                       BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
            this.index = index;
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
            this.direction = direction;
        }
    }

    public static final class Sent {
        public final PacketDistributor.PacketTarget target;
        public final Object message;
        public final Object received;

        Sent(PacketDistributor.PacketTarget target, Object message, Object received) {
            this.target = target;
            this.message = message;
            this.received = received;
        }
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final boolean versionAccepted;
    private final Map<Integer, MessageHandler<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageHandler<?>> byType = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion, boolean versionAccepted) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.versionAccepted = versionAccepted;
    }

    public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index out of range: " + index);
        }
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Message index " + index + " is already registered on channel " + name);
        }
        MessageHandler<MSG> handler = new MessageHandler<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, handler);
        byType.put(messageType, handler);
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    /**
     * Sent this way, the context's sender is null, and the target does not limit which side or
     * player handles the message.
     */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        deliver(target, target.getDirection(), message, null);
    }

    /**
     * This takes the sending player as an extra argument, which Forge's sendToServer does not; it
     * becomes the context's sender.
     */
    public <MSG> void sendToServer(MSG message, ServerPlayer sender) {
        deliver(PacketDistributor.SERVER.noArg(), NetworkDirection.PLAY_TO_SERVER, message, sender);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(PacketDistributor.PacketTarget target, NetworkDirection direction, MSG message, ServerPlayer sender) {
        MessageHandler<MSG> handler;
        synchronized (this) {
            handler = (MessageHandler<MSG>) byType.get(message.getClass());
        }
        if (handler == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        if (handler.direction.isPresent() && handler.direction.get() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " may only go " + handler.direction.get());
        }
        // A version rejected at channel creation makes every send a silent no-op here; Forge
        // instead refuses the connection during the handshake.
        if (!versionAccepted) {
            return;
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(handler.index);
        handler.encoder.accept(message, buffer);

        int index = buffer.readByte() & 0xFF;
        MessageHandler<Object> receiver;
        synchronized (this) {
            receiver = (MessageHandler<Object>) byIndex.get(index);
        }
        Object decoded = receiver.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        receiver.handler.accept(decoded, () -> context);
        synchronized (this) {
            sent.add(new Sent(target, message, decoded));
        }
    }

    public synchronized List<Sent> getSent() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }
}
