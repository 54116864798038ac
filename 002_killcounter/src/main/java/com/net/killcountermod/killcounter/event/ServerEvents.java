/*
 * Manages the kill counter capability on the server: attaches it to players, updates survival days
 * at login, carries it across death and pushes it to the owning client through syncCapability
 * after changes. The end-of-tick handler runs for each level and advances day counters and expires
 * kill streaks. On the Overworld it also drives the late-game weather, a one-time announcement,
 * the credits packet and WaveManager. The two static flags live only in memory, so after a restart
 * the announcement and the credits can fire again.
 */
package com.net.killcountermod.killcounter.event;

import com.net.killcountermod.killcounter.capability.KillCounterProvider;
import com.net.killcountermod.killcounter.config.CreditScreenConfig;
import com.net.killcountermod.killcounter.handler.WaveManager;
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

    private static boolean hasShownCredits = false;
    private static boolean hasAnnouncedFinalDays = false;

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // There is no side check, so every Player entity gets a fresh provider under the same key.
        if (event.getObject() instanceof Player) {
            event.addCapability(
                    new ResourceLocation("killcountermod", "kill_counter"),
                    new KillCounterProvider());
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = (ServerLevel) player.level();
            // A day is 24000 ticks; for a dayTime of 50000, currentDay is 2 and the total becomes
            // 3.
            long currentDay = level.getDayTime() / 24000L;

            player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(cap -> {
                if (cap.getLastUpdatedDay() <= currentDay) {
                    cap.setTotalSurvivalDays((int) (currentDay + 1));

                    // Advancing lastUpdatedDay here means the tick handler sees no day change for
                    // this day, so days that passed while the player was offline are not added to
                    // days.
                    if (cap.getLastUpdatedDay() < currentDay) {
                        cap.setLastUpdatedDay(currentDay);
                    }
                }
            });

            syncCapability(player);
            WaveManager.onPlayerJoin(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncCapability(player);
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not from death skip the copy in this handler.
        if (event.isWasDeath()) {
            // The dead player's capabilities are invalidated before this event, so they are revived
            // for the copy and invalidated again after it.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(oldCap -> {
                event.getEntity().getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(newCap -> {
                    newCap.copyFrom(oldCap, true);
                });
            });
            event.getOriginal().invalidateCaps();
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.level.isClientSide()) {
            ServerLevel level = (ServerLevel) event.level;
            long gameTime = level.getGameTime();
            long currentDay = level.getDayTime() / 24000L;

            // Runs for every player on the server on each level's tick, not only for players in
            // that level.
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(cap -> {
                    boolean needsSync = false;

                    // Adds one to days no matter how many days have passed since lastUpdatedDay,
                    // while the total is recomputed from the clock.
                    if (cap.getLastUpdatedDay() < currentDay) {
                        cap.setDays(cap.getDays() + 1);
                        cap.setTotalSurvivalDays((int) (currentDay + 1));
                        cap.setLastUpdatedDay(currentDay);
                        needsSync = true;
                    }

                    // Streak ends after 100 ticks without a kill
                    if (cap.getKillStreak() > 0 && (gameTime - cap.getLastKillTime() > 100L)) {
                        // Example: with the last kill at game time 1000, the first tick after 1100
                        // clears the streak.
                        cap.setKillStreak(0);
                        needsSync = true;
                    }

                    if (needsSync) {
                        syncCapability(player);
                    }
                });
            }

            if (level.dimension() == Level.OVERWORLD) {
                // Only day 75 itself gets the thunderstorm, and it is reapplied every tick that
                // day; any other day from 50 on, including days after 75, sets rain without
                // thunder on each tick.
                if (currentDay == 75) {
                    level.setWeatherParameters(0, 6000, true, true);
                    if (!hasAnnouncedFinalDays) {
                        hasAnnouncedFinalDays = true;
                        level.getServer().getPlayerList().broadcastSystemMessage(
                                Component.literal("\u00a7cThe world is reaching its final days..."),
                                false);
                    }
                } else if (currentDay >= 50) {
                    level.setWeatherParameters(0, 12000, true, false);
                }

                // The flag is set before sending, so the packet goes out once per server run, to
                // all connected players.
                if (currentDay >= 101 && !hasShownCredits && CreditScreenConfig.SHOW_CREDITS.get()) {
                    hasShownCredits = true;

                    ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new ShowCreditPacket());
                }

                // Wave logic advances only with the Overworld's tick.
                WaveManager.tick(level);
            }
        }
    }

    /**
     * Sends a snapshot of the capability to that one player; nothing is sent if the player has no
     * such capability.
     */
    public static void syncCapability(ServerPlayer player) {
        player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(cap -> {
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncCounterPacket(cap));
        });
    }
}
