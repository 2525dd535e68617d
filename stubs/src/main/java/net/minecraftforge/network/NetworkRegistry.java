// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) {
            throw new IllegalArgumentException("Network channel " + name + " already registered.");
        }
        String version = networkProtocolVersion.get();
        // Both predicates are tested once, against this side's own version; Forge tests them
        // during the connection handshake against the remote side's version.
        boolean accepted = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
        SimpleChannel channel = new SimpleChannel(name, version, accepted);
        CHANNELS.put(name, channel);
        return channel;
    }

    public static synchronized SimpleChannel getChannel(ResourceLocation name) {
        return CHANNELS.get(name);
    }
}
