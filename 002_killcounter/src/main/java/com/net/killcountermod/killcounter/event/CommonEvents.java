/*
 * Handles server-side gameplay hooks. When a living entity dies, a tracked wave mob is removed and
 * WaveManager is notified; then the kill is credited to the responsible player's capability and
 * synced to that player. Separately, players are stopped from travelling to the Nether or the End.
 */
package com.net.killcountermod.killcounter.event;

import com.net.killcountermod.killcounter.capability.KillCounterProvider;
import com.net.killcountermod.killcounter.handler.WaveManager;
import com.net.killcountermod.killcounter.handler.WaveSavedData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CommonEvents {

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {

        // Skipping client-side deaths keeps the ServerLevel cast below valid.
        if (event.getEntity().level().isClientSide())
            return;

        if (event.getEntity() instanceof Mob deadEntity) {
            ServerLevel level = (ServerLevel) deadEntity.level();
            WaveSavedData saveData = WaveSavedData.get(level);
            UUID deadId = deadEntity.getUUID();

            // Only mobs in the saved active wave set count toward wave progress; the UUID is
            // removed first, so WaveManager sees the updated set.
            if (saveData.getActiveWaveMobUUIDs().contains(deadId)) {
                saveData.removeActiveWaveMob(deadId);
                WaveManager.onWaveMobDeath(level, saveData);
            }
        }

        // A kill is credited for any dying living entity, not only mobs, when a player is the
        // source entity or owns the projectile that struck.
        Player player = null;
        if (event.getSource().getEntity() instanceof Player p) {
            player = p;
        } else if (event.getSource().getDirectEntity() instanceof Projectile proj
                && proj.getOwner() instanceof Player owner) {
            player = owner;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(cap -> {
                cap.addKill();
                // Stores the level's game time so the server tick can end the streak once more
                // than 100 ticks pass without a kill.
                cap.setLastKillTime(serverPlayer.level().getGameTime());
                ServerEvents.syncCapability(serverPlayer);
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDimensionChange(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Runs at highest priority, so the travel is cancelled before normal-priority
            // listeners see the event; the message goes only to the traveller.
            if (event.getDimension() == Level.NETHER || event.getDimension() == Level.END) {
                event.setCanceled(true);
                player.sendSystemMessage(
                        Component.literal("\u00a7cAccess to this dimension is blocked."));
            }
        }
    }
}
