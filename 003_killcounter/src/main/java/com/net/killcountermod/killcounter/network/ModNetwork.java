/*
 * Creates the mod's one shared packet channel and registers its two message types on it. Both
 * sides must report the protocol string "1" for the channel to accept each other. register must
 * run before any packet is sent. Later calls only log a warning.
 */
package com.net.killcountermod.killcounter.network;

import com.net.killcountermod.killcounter.SyncCounterPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModNetwork {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zeromod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static boolean registered = false;

    public static void register() {
        if (registered) {
            LOGGER.warn("Network channel zeromod:main already registered, skipping redundant registration");
            return;
        }
        LOGGER.info("Registering network channel zeromod:main");
        // IDs are handed out in call order, so KillStreakPacket gets 1 and SyncCounterPacket gets
        // 2. Reordering these calls changes the IDs, and both sides must agree on them.
        int id = 1;
        INSTANCE.registerMessage(id++, KillStreakPacket.class,
                KillStreakPacket::encode,
                KillStreakPacket::decode,
                KillStreakPacket::handle);
        INSTANCE.registerMessage(id++, SyncCounterPacket.class,
                SyncCounterPacket::encode,
                SyncCounterPacket::decode,
                SyncCounterPacket::handle);
        // The flag is set only after both registrations return.
        registered = true;
    }
}
