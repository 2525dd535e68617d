// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.network.syncher;

import java.util.Optional;

import net.minecraft.network.chat.Component;

public final class EntityDataSerializers {
    /**
     * None of these serializers can write or read a value; Minecraft's serializers encode each
     * value to and from a FriendlyByteBuf.
     */
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() { };

    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };

    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };

    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() { };

    public static final EntityDataSerializer<Component> f_135031_ = new EntityDataSerializer<>() { };

    public static final EntityDataSerializer<Optional<Component>> f_135032_ = new EntityDataSerializer<>() { };

    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
