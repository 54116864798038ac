/*
 * Keeps the per-player kill counter capability attached, carried across death and mirrored to the
 * owning client, and drives day-based world changes from level ticks. The capability is attached
 * to every Player entity, copied from the old player to the new one on a death clone, and sent to
 * the client on login, on respawn, and whenever the tick handler changes it; CommonEvents also
 * calls syncCapability after each kill. Each end-phase tick on a level whose m_5776_() is false
 * derives the day from game time, advances day counters, clears stale streaks, and on
 * Level.f_46428_ makes day-dependent m_8606_ calls, a one-time broadcast and a one-time credits
 * packet.
 */
package com.net.killcountermod.killcounter.event;

import com.net.killcountermod.killcounter.capability.KillCounterProvider;
import com.net.killcountermod.killcounter.config.CreditScreenConfig;
import com.net.killcountermod.killcounter.network.ModNetwork;
import com.net.killcountermod.killcounter.network.ShowCreditPacket;
import com.net.killcountermod.killcounter.network.SyncCounterPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class ServerEvents {
    /**
     * Static, so both flags are shared by every level and player and are not saved with the world;
     * once set, they stay true until the process restarts.
     */
    private static boolean hasShownCredits = false;
    private static boolean hasAnnouncedFinalDays = false;

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> e) {
        if (!(e.getObject() instanceof Player)) return;
        // Every Player gets a fresh provider under the key killcountermod:kill_counter.
        e.addCapability(new ResourceLocation("killcountermod", "kill_counter"), new KillCounterProvider());
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) syncCapability(sp);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) syncCapability(sp);
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone e) {
        if (!e.isWasDeath()) return;

        // The copy needs both the old and the new capability; if either is absent, nothing is
        // copied.
        e.getOriginal().getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(oldCap -> {
            e.getEntity().getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(newCap -> {
                newCap.copyFrom(oldCap, true);
            });
        });
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.LevelTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.level.m_5776_()) return;
        ServerLevel level = (ServerLevel) e.level;
        long gameTime = level.m_46467_();
        // Integer division with 24000 ticks per day: gameTime 1,230,000 gives day 51.
        long currentDay = gameTime / 24000;

        // Обробка всіх гравців
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(cap -> {
                boolean needsSync = false;

                // Days rises by one per update, not by the gap: a player last updated on day 10
                // who is first seen on day 13 gets days + 1, while totalSurvivalDays is set to 13
                // outright and lastUpdatedDay becomes 13.
                if (cap.getLastUpdatedDay() < currentDay) {
                    cap.setDays(cap.getDays() + 1);
                    cap.setTotalSurvivalDays((int) currentDay);
                    cap.setLastUpdatedDay(currentDay);
                    needsSync = true;
                }

                // The streak resets only once more than 100 ticks have passed since the last kill;
                // at exactly 100 it stays.
                if (cap.getKillStreak() > 0 && gameTime - cap.getLastKillTime() > 100) {
                    cap.setKillStreak(0);
                    needsSync = true;
                }

                // A single sync covers the day change and the streak reset together.
                if (needsSync) syncCapability(player);
            });
        }


        if (level.m_46472_() == Level.f_46428_) {
            // Day 75 takes this branch, so on that day the 12000 call used from day 50 onward is
            // replaced by a 6000 call with different flags; days 50 to 74 and 76 onward use the
            // 12000 call.
            if (currentDay == 75) {
                level.m_8606_(0, 6000, true, true);
                // Broadcast once per server run, not on every tick of the day.
                if (!hasAnnouncedFinalDays) {
                    hasAnnouncedFinalDays = true;
                    level.m_7654_().m_6846_().m_240416_(
                            Component.m_237113_("§cThe world is reaching its final days..."), false);
                }
            } else if (currentDay >= 50) {
                level.m_8606_(0, 12000, true, false);
            }
            // The credits packet goes to all clients from day 101 onward, only while the config
            // value is true; if the config is false on day 101, the flag stays unset, so enabling
            // it later still sends.
            if (currentDay >= 101 && !hasShownCredits && CreditScreenConfig.SHOW_CREDITS.get()) {
                hasShownCredits = true;
                ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new ShowCreditPacket());
            }
        }
    }

    /**
     * Sends a packet built from this player's capability to that player alone, and does nothing
     * when the capability is absent.
     */
    public static void syncCapability(ServerPlayer player) {
        player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(cap ->
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new SyncCounterPacket(cap)));
    }
}
