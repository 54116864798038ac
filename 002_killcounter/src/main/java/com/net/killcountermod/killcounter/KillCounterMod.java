/*
 * Forge mod entry point that wires the mod together when it is constructed. The constructor
 * attaches commonSetup to the mod event bus, registers this instance and one new instance of each
 * event and handler class on the game event bus, and registers three COMMON configs, each under
 * its own TOML file name. Later, commonSetup queues ModNetwork.register() so the network channel
 * is set up during common setup, on the main thread.
 */
package com.net.killcountermod.killcounter;

import com.mojang.logging.LogUtils;
import com.net.killcountermod.killcounter.config.CreditScreenConfig;
import com.net.killcountermod.killcounter.config.UIConfig;
import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;
import com.net.killcountermod.killcounter.event.CommonEvents;
import com.net.killcountermod.killcounter.event.ServerEvents;
import com.net.killcountermod.killcounter.handler.DropHandler;
import com.net.killcountermod.killcounter.handler.FireZoneHandler;
import com.net.killcountermod.killcounter.handler.KillStreakHandler;
import com.net.killcountermod.killcounter.handler.MobSpawnHandler;
import com.net.killcountermod.killcounter.handler.SkillHandler;
import com.net.killcountermod.killcounter.handler.SmartMobHandler;
import com.net.killcountermod.killcounter.handler.ZombieClimbHandler;
import com.net.killcountermod.killcounter.network.ModNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("killcountermod")
public class KillCounterMod {

    public static final String MOD_ID = "killcountermod";

    private static final Logger LOGGER = LogUtils.getLogger();

    public KillCounterMod() {

        // Lifecycle events such as FMLCommonSetupEvent arrive on the mod bus, not on
        // MinecraftForge.EVENT_BUS, so commonSetup has to be attached here to run at all.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        MinecraftForge.EVENT_BUS.register(this);

        MinecraftForge.EVENT_BUS.register(new CommonEvents());

        MinecraftForge.EVENT_BUS.register(new ServerEvents());

        // Each handler is registered as a new instance, so Forge picks up its non-static
        // @SubscribeEvent methods; any state in their fields lives as long as the mod.
        MinecraftForge.EVENT_BUS.register(new DropHandler());
        MinecraftForge.EVENT_BUS.register(new FireZoneHandler());
        MinecraftForge.EVENT_BUS.register(new KillStreakHandler());
        MinecraftForge.EVENT_BUS.register(new SkillHandler());
        MinecraftForge.EVENT_BUS.register(new SmartMobHandler());
        MinecraftForge.EVENT_BUS.register(new MobSpawnHandler());
        MinecraftForge.EVENT_BUS.register(new ZombieClimbHandler());

        // Each spec is read from and saved to the file name given here, so renaming a file leaves
        // existing settings behind in the old one.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CreditScreenConfig.COMMON_CONFIG, "killcountermod-credit.toml");

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ZombieSpawnConfig.COMMON_CONFIG, "killcountermod-zombie.toml");
        
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, UIConfig.COMMON_CONFIG, "killcountermod-UI.toml");

        LOGGER.info("KillCounterMod has been loaded.");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Setup events run in parallel across mods, and enqueueWork defers the network
        // registration to the main thread once that parallel phase ends.
        event.enqueueWork(() -> {
            ModNetwork.register();
        });

        LOGGER.info("Common setup completed for KillCounterMod.");
    }
}
