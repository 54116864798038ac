package com.net.killcountermod.killcounter.AYNA_Config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * This class is responsible for handling the configuration of zombie spawn mechanics in the game.
 * It uses the Forge configuration system to define and manage configuration values related to
 * zombie spawning, such as spawn rates, distances, limits, and timings.
 */
@Mod.EventBusSubscriber(modid = "killcountermod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ZombieSpawnConfig {

    // The common configuration specification
    public static final ForgeConfigSpec COMMON_CONFIG;

    // Configuration values related to zombie spawn mechanics
    public static final ForgeConfigSpec.BooleanValue SPAWN_IN_LIT_AREAS;
    public static final ForgeConfigSpec.IntValue MIN_SPAWN_DISTANCE;
    public static final ForgeConfigSpec.IntValue MAX_SPAWN_DISTANCE;
    public static final ForgeConfigSpec.IntValue MAX_ZOMBIES;
    public static final ForgeConfigSpec.IntValue ZOMBIES_PER_SPAWN;
    public static final ForgeConfigSpec.IntValue SPAWN_TICK_INTERVAL;
    public static final ForgeConfigSpec.IntValue SCAN_TICK_INTERVAL;
    public static final ForgeConfigSpec.IntValue SCAN_RANGE_HORIZONTAL;
    public static final ForgeConfigSpec.IntValue SCAN_RANGE_VERTICAL;
    public static final ForgeConfigSpec.IntValue LIT_AREAS_DAY;

    // Spawn rate configuration values
    public static final ForgeConfigSpec.DoubleValue MORNING_RATE;
    public static final ForgeConfigSpec.DoubleValue DAY_RATE;
    public static final ForgeConfigSpec.DoubleValue EVENING_RATE;
    public static final ForgeConfigSpec.DoubleValue NIGHT_RATE;
    public static final ForgeConfigSpec.DoubleValue RATE_INCREASE_PER_DAY;
    public static final ForgeConfigSpec.DoubleValue MAX_SPAWN_RATE;

    // Cached values for configuration
    public static boolean spawnInLitAreas;
    public static int minSpawnDistance;
    public static int maxSpawnDistance;
    public static int maxZombies;
    public static int zombiesPerSpawn;
    public static int spawnTickInterval;
    public static int scanTickInterval;
    public static int scanRangeHorizontal;
    public static int scanRangeVertical;

    public static double morningRate;
    public static double dayRate;
    public static double eveningRate;
    public static double nightRate;
    public static double rateIncreasePerDay;
    public static double maxSpawnRate;
    public static int lit_areas_day;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // General zombie spawn settings
        builder.push("general");
        SPAWN_IN_LIT_AREAS = builder
                .comment("Allow zombies to spawn in lit areas")
                .define("spawn_in_lit_areas", false); // Determines if zombies can spawn in lit areas.

        // The key ends with a colon, so the file entry is named with the colon included.
        // lit_areas_day is never assigned in updateCachedValues, so it stays 0 unless set
        // elsewhere. Read LIT_AREAS_DAY.get() for the configured value.
        LIT_AREAS_DAY = builder
                .defineInRange("lit_areas_day:", 50, 1, 100);

        // The ranges for minimum and maximum distance overlap. Nothing here enforces min <= max,
        // so a min of 30 with a max of 20 is accepted.
        MIN_SPAWN_DISTANCE = builder
                .defineInRange("min_spawn_distance", 10, 1, 100); // Minimum distance for zombies to spawn from the player.

        MAX_SPAWN_DISTANCE = builder
                .defineInRange("max_spawn_distance", 20, 1, 100); // Maximum distance for zombies to spawn from the player.

        // The MAX_ZOMBIES range runs up to 500, while ZOMBIES_PER_SPAWN allows up to 100. A
        // per-spawn count above max_zombies passes validation.
        MAX_ZOMBIES = builder
                .defineInRange("max_zombies", 60, 1, 500); // Maximum number of zombies allowed to spawn.

        ZOMBIES_PER_SPAWN = builder
                .defineInRange("zombies_per_spawn", 5, 1, 100); // Number of zombies to spawn per spawn event.

        // Both tick intervals have a floor of 1, so any code that divides by or takes a modulo of
        // these values never sees zero.
        SPAWN_TICK_INTERVAL = builder
                .defineInRange("spawn_tick_interval", 100, 1, 2000); // Interval in ticks between zombie spawn attempts.

        SCAN_TICK_INTERVAL = builder
                .defineInRange("scan_tick_interval", 100, 1, 2000); // Interval in ticks for scanning for spawn locations.

        // The vertical range is capped at 256 while the horizontal range allows up to 1000.
        SCAN_RANGE_HORIZONTAL = builder
                .defineInRange("scan_range_horizontal", 50, 1, 1000); // Horizontal range for scanning for zombie spawn locations.

        SCAN_RANGE_VERTICAL = builder
                .defineInRange("scan_range_vertical", 20, 1, 256); // Vertical range for scanning for zombie spawn locations.
        builder.pop();

        // Spawn rate settings by time of day
        builder.push("spawn_rate");
        // Rates are fractions from 0.0 to 1.0. The defaults rise from day (0.05) to morning (0.1),
        // evening (0.2) and night (0.3).
        MORNING_RATE = builder.defineInRange("morning", 0.1, 0.0, 1.0); // Zombie spawn rate during the morning.
        DAY_RATE = builder.defineInRange("day", 0.05, 0.0, 1.0); // Zombie spawn rate during the day.
        EVENING_RATE = builder.defineInRange("evening", 0.2, 0.0, 1.0); // Zombie spawn rate during the evening.
        NIGHT_RATE = builder.defineInRange("night", 0.3, 0.0, 1.0); // Zombie spawn rate during the night.

        // As an example, with the defaults a night rate of 0.3 plus 0.02 per day reaches 0.5 after
        // 10 days. The cap defaults to 1.0, the top of every rate range.
        RATE_INCREASE_PER_DAY = builder.defineInRange("spawn_rate_increase_per_day", 0.02, 0.0, 1.0);
        // Rate by which the spawn rate increases each day.

        MAX_SPAWN_RATE = builder.defineInRange("max_spawn_rate", 1.0, 0.0, 1.0);
        // Maximum allowed spawn rate.

        builder.pop();
        // The values above are checked against their ranges when the config file is read, so the
        // cached fields only ever hold values inside those bounds.
        COMMON_CONFIG = builder.build();
    }

    /**
     * Sets up event listeners for config loading and reloading.
     */
    public static void register() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ZombieSpawnConfig::onConfigLoad);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ZombieSpawnConfig::onConfigReload);
    }

    /**
     * Event listener for when the configuration is loaded.
     *
     * @param event The event triggered when the configuration is loaded.
     */
    private static void onConfigLoad(final ModConfigEvent.Loading event) {
        if (event.getConfig().getSpec() == COMMON_CONFIG) {
            updateCachedValues();
        }
    }

    /**
     * Event listener for when the configuration is reloaded.
     *
     * @param event The event triggered when the configuration is reloaded.
     */
    private static void onConfigReload(final ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == COMMON_CONFIG) {
            updateCachedValues();
        }
    }

    /**
     * Updates the cached values from the configuration.
     */
    private static void updateCachedValues() {
        // Every new option needs a line here as well. Until it gets one, its cached field stays at
        // the Java default.
        spawnInLitAreas = SPAWN_IN_LIT_AREAS.get();
        minSpawnDistance = MIN_SPAWN_DISTANCE.get();
        maxSpawnDistance = MAX_SPAWN_DISTANCE.get();
        maxZombies = MAX_ZOMBIES.get();
        zombiesPerSpawn = ZOMBIES_PER_SPAWN.get();
        spawnTickInterval = SPAWN_TICK_INTERVAL.get();
        scanTickInterval = SCAN_TICK_INTERVAL.get();
        scanRangeHorizontal = SCAN_RANGE_HORIZONTAL.get();
        scanRangeVertical = SCAN_RANGE_VERTICAL.get();
        morningRate = MORNING_RATE.get();
        dayRate = DAY_RATE.get();
        eveningRate = EVENING_RATE.get();
        nightRate = NIGHT_RATE.get();
        rateIncreasePerDay = RATE_INCREASE_PER_DAY.get();
        maxSpawnRate = MAX_SPAWN_RATE.get();
    }
}
