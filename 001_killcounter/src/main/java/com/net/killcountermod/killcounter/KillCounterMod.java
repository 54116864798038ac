/*
 * Bootstraps the mod: the constructor adds a setup listener to the mod event bus, registers one
 * instance each of eight event handler classes on the global Forge bus, and registers two common
 * TOML configs. Network registration waits until common setup, where enqueueWork runs
 * ModNetwork.register on the main thread once the parallel part of mod loading is done.
 */
package com.net.killcountermod.killcounter;

import com.mojang.logging.LogUtils;
import com.net.killcountermod.killcounter.config.CreditScreenConfig;
import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;
import com.net.killcountermod.killcounter.event.CommonEvents;
import com.net.killcountermod.killcounter.event.ServerEvents;
import com.net.killcountermod.killcounter.handler.DropHandler;
import com.net.killcountermod.killcounter.handler.FireZoneHandler;
import com.net.killcountermod.killcounter.handler.KillStreakHandler;
import com.net.killcountermod.killcounter.handler.SkillHandler;
import com.net.killcountermod.killcounter.handler.SmartZomHandler;
import com.net.killcountermod.killcounter.handler.ZombieSpawnHandler;
import com.net.killcountermod.killcounter.network.ModNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(KillCounterMod.MOD_ID)
public class KillCounterMod {
    public static final String MOD_ID = "killcountermod";
    private static final Logger LOGGER = LogUtils.getLogger();

    public KillCounterMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // commonSetup goes on the mod bus, not the Forge bus, because FMLCommonSetupEvent is a
        // lifecycle event posted on the mod bus.
        bus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);

        // Event-Handler registrieren
        MinecraftForge.EVENT_BUS.register(new CommonEvents());
        // Each handler is registered as an instance, so only its non-static @SubscribeEvent
        // methods receive events.
        MinecraftForge.EVENT_BUS.register(new ServerEvents());
        MinecraftForge.EVENT_BUS.register(new DropHandler());
        MinecraftForge.EVENT_BUS.register(new FireZoneHandler());
        MinecraftForge.EVENT_BUS.register(new KillStreakHandler());
        MinecraftForge.EVENT_BUS.register(new SkillHandler());
        MinecraftForge.EVENT_BUS.register(new SmartZomHandler());
        MinecraftForge.EVENT_BUS.register(new ZombieSpawnHandler());

        // === Configs registrieren ===
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                CreditScreenConfig.COMMON_CONFIG,
                "killcountermod-credit.toml"
        );
        // Each config has its own file name, so the two specs are saved and loaded separately
        // under the COMMON type.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                ZombieSpawnConfig.COMMON_CONFIG,
                "killcountermod-zombie.toml"
        );

        LOGGER.info("KillCounterMod has been loaded.");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers ModNetwork.register to the main thread, because common setup itself
        // can run in parallel with other mods.
        event.enqueueWork(ModNetwork::register);
        LOGGER.info("Common setup completed for KillCounterMod.");
    }
}
