/*
 * Carries a player's kill count, two day counts and kill streak to the client. encode writes the
 * four fields in a fixed order, and decode reads them back in that same order. handle then copies
 * them into the local player's kill-counter capability as queued work.
 */
package com.net.killcountermod.killcounter;

import com.net.killcountermod.killcounter.capability.KillCounterProvider;
import com.net.killcountermod.killcounter.client.KillStreakOverlay;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncCounterPacket {
    private final int kills;
    private final long days;
    private final long totalSurvivalDays;
    private final int killStreak;

    public SyncCounterPacket(int kills, long days, long totalSurvivalDays, int killStreak) {
        this.kills = kills;
        this.days = days;
        this.totalSurvivalDays = totalSurvivalDays;
        this.killStreak = killStreak;
    }

    public static void encode(SyncCounterPacket packet, FriendlyByteBuf buffer) {
        // The layout is int, long, long, int (24 bytes); decode must read the same types in the
        // same order or every later field is misread.
        buffer.writeInt(packet.kills);
        buffer.writeLong(packet.days);
        buffer.writeLong(packet.totalSurvivalDays);
        buffer.writeInt(packet.killStreak);
    }

    public static SyncCounterPacket decode(FriendlyByteBuf buffer) {
        return new SyncCounterPacket(
                buffer.readInt(),
                buffer.readLong(),
                buffer.readLong(),
                buffer.readInt()
        );
    }

    public static void handle(SyncCounterPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The capability update runs as work queued through the network context rather than
        // directly in the handler.
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // If no local player exists yet, the packet's values are dropped.
            if (mc.f_91074_ != null) {
                mc.f_91074_.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(counter -> {
                    counter.setKills(packet.kills);
                    counter.setDays((int) packet.days);
                    counter.setTotalSurvivalDays((int) packet.totalSurvivalDays);
                    counter.setKillStreak(packet.killStreak);
                    // The overlay is notified only for a positive streak, so a streak of zero
                    // updates the counter silently.
                    if (packet.killStreak > 0) {
                        KillStreakOverlay.onKill();
                    }
                });
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
