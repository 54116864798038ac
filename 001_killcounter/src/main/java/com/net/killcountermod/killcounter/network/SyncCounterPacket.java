/*
 * Sends a snapshot of four kill-counter values to the client. The sender builds it from an
 * IKillCounter, encode writes four ints, and decode reads them back in the same order. On receipt,
 * the values overwrite ClientKillCounter on the main thread.
 */
package com.net.killcountermod.killcounter.network;

import com.net.killcountermod.killcounter.capability.IKillCounter;
import com.net.killcountermod.killcounter.client.ClientKillCounter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncCounterPacket {
    private final int kills;
    private final int killStreak;
    private final int days;
    private final int totalSurvivalDays;

    /**
     * The values are copied when the packet is built, so later changes to the counter are not
     * sent.
     */
    public SyncCounterPacket(IKillCounter counter) {
        this.kills = counter.getKills();
        this.killStreak = counter.getKillStreak();
        this.days = counter.getDays();
        this.totalSurvivalDays = counter.getTotalSurvivalDays();
    }

    public SyncCounterPacket(int kills, int killStreak, int days, int totalSurvivalDays) {
        this.kills = kills;
        this.killStreak = killStreak;
        this.days = days;
        this.totalSurvivalDays = totalSurvivalDays;
    }

    /**
     * Always writes 16 bytes, and the field order must match decode.
     */
    public static void encode(SyncCounterPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.kills);
        buffer.writeInt(packet.killStreak);
        buffer.writeInt(packet.days);
        buffer.writeInt(packet.totalSurvivalDays);
    }

    public static SyncCounterPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the four reads fill kills, killStreak, days
        // and totalSurvivalDays in the order they were written.
        return new SyncCounterPacket(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt());
    }

    public static void handle(SyncCounterPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // Deferred to the main game thread so ClientKillCounter is not updated from the network
        // thread.
        contextSupplier.get().enqueueWork(() -> ClientOnlyHandler.updateClient(packet));
        contextSupplier.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientOnlyHandler {
        private static void updateClient(SyncCounterPacket packet) {
            ClientKillCounter.set(packet.kills, packet.killStreak, packet.days, packet.totalSurvivalDays);
        }
    }
}
