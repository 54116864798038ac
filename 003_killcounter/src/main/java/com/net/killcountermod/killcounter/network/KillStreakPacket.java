package com.net.killcountermod.killcounter.network;

import com.net.killcountermod.killcounter.client.KillStreakOverlay;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class KillStreakPacket {
    private final int kills;

    public KillStreakPacket(int kills) {
        this.kills = kills;
    }

    public static void encode(KillStreakPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.kills);
    }

    public static KillStreakPacket decode(FriendlyByteBuf buf) {
        return new KillStreakPacket(buf.readInt());
    }

    /**
     * The kill count in the packet is not read; each packet counts as exactly one kill. The overlay
     * is updated on the main client thread, once a world is loaded.
     */
    public static void handle(KillStreakPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91073_ != null) KillStreakOverlay.onKill();
        });
        ctx.get().setPacketHandled(true);
    }
}
