package com.net.killcountermod.killcounter.AYNA_Config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * This class is responsible for handling the configuration of the credit screen.
 * It uses the Forge configuration system to define and manage configuration values
 * related to the display of credits.
 *
 * The configuration values are typically defined and set in a config file, and this
 * class provides methods to load and access these values.
 */
@Mod.EventBusSubscriber(modid = "killcountermod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CreditScreenConfig {

    // The common configuration specification for the credit screen settings
    public static final ForgeConfigSpec COMMON_CONFIG;

    // Configuration value to control whether credits should be shown
    public static ForgeConfigSpec.BooleanValue SHOW_CREDITS;

    // Cached value of whether credits should be shown
    public static boolean showCredits;

    // Static block initializes the configuration properties and their associated values.
    static {
        // Only one boolean lives in this spec, so the file it backs holds a single "credit_screen"
        // section.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Define the configuration section for the credit screen
        builder.push("credit_screen");

        // Define the boolean configuration option for showing credits
        SHOW_CREDITS = builder
                .comment("Show credits")
                .define("show_credits", false);

        // Pop before build so the section is closed. Any option defined after this line would land
        // at the top level instead of under "credit_screen".
        builder.pop();

        // The built spec is also the identity that the load and reload listeners compare against.
        // A spec built elsewhere never refreshes the cached flag.
        COMMON_CONFIG = builder.build();
    }

    /**
     * Sets up event listeners for loading and reloading the configuration
     * when the mod's configuration is loaded or reloaded.
     */
    public static void register() {
        // Listens for config loading and reloading events
        FMLJavaModLoadingContext.get().getModEventBus().addListener(CreditScreenConfig::onConfigLoad);
        // Until a Loading event for this spec fires, showCredits keeps its Java default of false.
        // That happens to match the configured default.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(CreditScreenConfig::onConfigReload);
    }

    /**
     * Event listener for when the configuration is loaded. Updates cached values based
     * on the configuration.
     *
     * @param event The event triggered when the configuration is loaded.
     */
    private static void onConfigLoad(final ModConfigEvent.Loading event) {
        // All mod configs fire on the same bus, so this reference check keeps another spec's load
        // from overwriting the cache.
        if (event.getConfig().getSpec() == COMMON_CONFIG) {
            updateCachedValues();
        }
    }

    /**
     * Event listener for when the configuration is reloaded. Updates cached values based
     * on the configuration.
     *
     * @param event The event triggered when the configuration is reloaded.
     */
    private static void onConfigReload(final ModConfigEvent.Reloading event) {
        // A reload re-reads the value after the file is edited on disk. Without this, the cached
        // flag would keep its value from the first load.
        if (event.getConfig().getSpec() == COMMON_CONFIG) {
            updateCachedValues();
        }
    }

    /**
     * Updates the cached values from the configuration. This method ensures that the
     * values are up to date when the configuration is loaded or reloaded.
     */
    private static void updateCachedValues() {
        // Update the cached value for showing credits
        showCredits = SHOW_CREDITS.get();
    }
}
