/*
 * Grants kill credit and closes two dimensions to players. onLivingDeath adds a kill to the
 * killer's counter capability, stores the level's m_46467_() as the last kill time and pushes the
 * capability to that player's client through ServerEvents.syncCapability; onDimensionChange
 * cancels a player's travel to Level.f_46429_ or Level.f_46430_ and sends that player a red chat
 * line.
 */
package com.net.killcountermod.killcounter.event;

import com.net.killcountermod.killcounter.capability.KillCounterProvider;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CommonEvents {
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent e) {
        // A kill counts only when the source's m_7639_() is a Player and that player's level
        // returns false from m_5776_().
        if (!(e.getSource().m_7639_() instanceof Player p) || p.m_9236_().m_5776_()) return;

        p.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(cap -> {
            cap.addKill();
            cap.setLastKillTime(p.m_9236_().m_46467_());
            ServerEvents.syncCapability((ServerPlayer) p);
        });
    }

    /**
     * HIGHEST priority lets this listener cancel the travel before normal-priority listeners
     * handle the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDimensionChange(EntityTravelToDimensionEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;

        if (e.getDimension() == Level.f_46429_ || e.getDimension() == Level.f_46430_) {
            e.setCanceled(true);
            p.m_213846_(Component.m_237113_("§cAccess to this dimension is blocked."));
        }
    }
}
