package com.net.killcountermod.killcounter.network;

import com.net.killcountermod.killcounter.client.KillStreakOverlay;

import java.util.function.Supplier;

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
     * The kill count in the packet is not read; each packet counts as exactly one kill.
     */
    public static void handle(KillStreakPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        KillStreakOverlay.onKill();
        ctx.get().setPacketHandled(true);
    }
}
