/*
 * Carries no data; receiving it opens the credit screen on the client's main thread.
 */
package com.net.killcountermod.killcounter.network;

import com.net.killcountermod.killcounter.CreditScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class ShowCreditPacket {
    public static void encode(ShowCreditPacket msg, FriendlyByteBuf buf) {
        // No data to encode
    }

    public static ShowCreditPacket decode(FriendlyByteBuf buf) {
        return new ShowCreditPacket();
    }

    public static void handle(ShowCreditPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The screen is opened in enqueued work rather than directly, so it runs on the main game
        // thread instead of the network thread.
        ctx.get().enqueueWork(() -> ClientOnlyHandler.openCreditScreen());
        ctx.get().setPacketHandled(true);
    }

    /**
     * The client-only Minecraft call is kept in this nested class, so the packet class itself
     * never refers to it directly.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientOnlyHandler {
        private static void openCreditScreen() {
            Minecraft.m_91087_().m_91152_(new CreditScreen());
        }
    }
}
