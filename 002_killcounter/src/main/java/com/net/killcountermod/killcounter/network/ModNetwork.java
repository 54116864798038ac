/*
 * Creates one Forge SimpleChannel named killcountermod:main and registers three packet types on
 * it, each by encode, decode and handle method references; register must run before any of these
 * packets is sent.
 */
package com.net.killcountermod.killcounter.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks take a peer only when its protocol string equals "1", so changing
     * PROTOCOL_VERSION makes the channel reject peers still on the old value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("killcountermod", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        // Ids come from a post-incremented counter, giving 0, 1 and 2 in call order; reordering
        // these calls changes the ids both sides must share.
        int id = 0;
        CHANNEL.registerMessage(id++,
                SyncCounterPacket.class,
                SyncCounterPacket::encode,
                SyncCounterPacket::decode,
                SyncCounterPacket::handle
        );
        CHANNEL.registerMessage(id++,
                ShowCreditPacket.class,
                ShowCreditPacket::encode,
                ShowCreditPacket::decode,
                ShowCreditPacket::handle
        );
        CHANNEL.registerMessage(id++,
                WaveInfoPacket.class,
                WaveInfoPacket::encode,
                WaveInfoPacket::decode,
                WaveInfoPacket::handle
        );
    }
}
