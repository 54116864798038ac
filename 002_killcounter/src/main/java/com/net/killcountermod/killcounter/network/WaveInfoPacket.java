/*
 * Carries three ints (total waves, current wave and a display tick count) to the client, where
 * they are handed to ClientWaveInfo on the game thread.
 */
package com.net.killcountermod.killcounter.network;

import com.net.killcountermod.killcounter.client.ClientWaveInfo;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent to clients to update their wave progress display.
 */
public class WaveInfoPacket {
    private final int totalWaves;
    private final int currentWave;
    private final int displayTicks;

    /**
     * Defaults displayTicks to 0, which is still written to the buffer like any other value.
     */
    public WaveInfoPacket(int totalWaves, int currentWave) {
        this(totalWaves, currentWave, 0);
    }

    public WaveInfoPacket(int totalWaves, int currentWave, int displayTicks) {
        this.totalWaves = totalWaves;
        this.currentWave = currentWave;
        this.displayTicks = displayTicks;
    }

    /**
     * Writes three 4-byte ints, 12 bytes in all, and decode reads them back in this same order, so
     * the field order here and in decode must stay matched.
     */
    public static void encode(WaveInfoPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.totalWaves);
        buf.writeInt(msg.currentWave);
        buf.writeInt(msg.displayTicks);
    }

    public static WaveInfoPacket decode(FriendlyByteBuf buf) {
        return new WaveInfoPacket(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(WaveInfoPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the update on the main client thread instead of the network thread that
        // delivers the packet.
        ctx.get().enqueueWork(() -> ClientOnlyHandler.handleWaveInfo(msg.totalWaves, msg.currentWave, msg.displayTicks));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Keeping the ClientWaveInfo call in this client-only nested class lets a dedicated server
     * load the packet class without that client reference.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientOnlyHandler {
        private static void handleWaveInfo(int totalWaves, int currentWave, int displayTicks) {
            ClientWaveInfo.update(totalWaves, currentWave, displayTicks);
        }
    }
}
