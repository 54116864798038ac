package com.net.killcountermod.killcounter.TimeEventData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler class for handling player join and quit events related to time.
 * This class listens for events when a player logs in or out of a world and
 * manages the loading and saving of tick data based on the player's session.
 *
 * Annotated with @Mod.EventBusSubscriber to subscribe to the event bus.
 */
@Mod.EventBusSubscriber
public class JoinQuitEventHandler {

    /**
     * Event handler for when a player logs in.
     * Loads the tick data for the world and restores the world's day time.
     *
     * @param event The event object containing details about the player login.
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Get the player entity from the event
        ServerPlayer player = (ServerPlayer) event.getEntity();

        // Get the ServerLevel (world) the player is in
        ServerLevel world = player.m_284548_();

        // Load the tick data for the world
        TimeEventData.load(world);

        // Set the world's day time to the last saved value, when one was saved and no other player
        // is online to keep the time running
        if (world.m_7654_().m_6846_().m_11314_().size() == 1 && TimeEventData.hasLastTick(world)) {
            world.m_8615_(TimeEventData.getLastTick(world));
        }
    }

    /**
     * Event handler for when a player logs out.
     * Saves the current tick data for the world to ensure the data is preserved.
     *
     * @param event The event object containing details about the player logout.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Get the player entity from the event
        ServerPlayer player = (ServerPlayer) event.getEntity();

        // Get the ServerLevel (world) the player is in
        ServerLevel world = player.m_284548_();

        // Save the current day time of the world when the player logs out
        TimeEventData.setLastTick(world, world.m_46468_());
    }
}
