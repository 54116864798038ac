/*
 * Sets up the mod's single network channel and registers both packet types on it. A peer is
 * accepted only when its protocol string equals "1" on both the client and the server check.
 */
package com.net.killcountermod.killcounter.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("killcountermod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow registration order: SyncCounterPacket gets 0 and ShowCreditPacket gets 1, so
        // reordering these lines changes the wire ids.
        int id = 0;
        CHANNEL.registerMessage(id++, SyncCounterPacket.class, SyncCounterPacket::encode, SyncCounterPacket::decode, SyncCounterPacket::handle);
        CHANNEL.registerMessage(id++, ShowCreditPacket.class, ShowCreditPacket::encode, ShowCreditPacket::decode, ShowCreditPacket::handle);
    }
}
