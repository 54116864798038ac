/*
 * Declares the zombie-spawning settings as one Forge config spec in two sections, general spawning
 * and spawn rates. Each numeric value is kept within the bounds given to its defineInRange call.
 * Every handle is a static final field set in the static block, and COMMON_CONFIG is built only
 * after both sections have been pushed, filled and popped.
 */
package com.net.killcountermod.killcounter.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ZombieSpawnConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec COMMON_CONFIG;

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

    public static final ForgeConfigSpec.DoubleValue MORNING_RATE;
    public static final ForgeConfigSpec.DoubleValue DAY_RATE;
    public static final ForgeConfigSpec.DoubleValue EVENING_RATE;
    public static final ForgeConfigSpec.DoubleValue NIGHT_RATE;
    public static final ForgeConfigSpec.DoubleValue RATE_INCREASE_PER_DAY;
    public static final ForgeConfigSpec.DoubleValue MAX_SPAWN_RATE;

    static {
        BUILDER.push("Zombie Spawning General");

        SPAWN_IN_LIT_AREAS = BUILDER.comment("Allow zombies to spawn in lit areas (will be forced to true after LIT_AREAS_DAY).")
                .define("spawnInLitAreas", false);

        // Field names and config keys differ in places: LIT_AREAS_DAY is stored under
        // forceSpawnInLitAreasDay. Renaming a key changes which entries in existing config files
        // it matches.
        LIT_AREAS_DAY = BUILDER.comment("The day after which zombies will always spawn in lit areas.")
                .defineInRange("forceSpawnInLitAreasDay", 50, 1, 1000);

        // Each distance is checked only against 1-100 on its own; no order between the two is
        // checked here.
        MIN_SPAWN_DISTANCE = BUILDER.defineInRange("minSpawnDistance", 10, 1, 100);
        MAX_SPAWN_DISTANCE = BUILDER.defineInRange("maxSpawnDistance", 20, 1, 100);
        MAX_ZOMBIES = BUILDER.comment("Max number of mod-spawned zombies around a player.")
                .defineInRange("maxZombies", 60, 1, 500);
        ZOMBIES_PER_SPAWN = BUILDER.defineInRange("zombiesPerSpawn", 5, 1, 100);
        // Intervals are in ticks, from 20 to 2000; at the game's usual 20 ticks per second, the
        // default of 100 is five seconds.
        SPAWN_TICK_INTERVAL = BUILDER.comment("How often (in ticks) the mod tries to spawn zombies.")
                .defineInRange("spawnTickInterval", 100, 20, 2000);
        SCAN_TICK_INTERVAL = BUILDER.comment("How often (in ticks) the mod scans for existing zombies.")
                .defineInRange("scanTickInterval", 100, 20, 2000);
        SCAN_RANGE_HORIZONTAL = BUILDER.defineInRange("scanRangeHorizontal", 50, 1, 1000);
        SCAN_RANGE_VERTICAL = BUILDER.defineInRange("scanRangeVertical", 20, 1, 256);
        
        BUILDER.pop();

        // All six values in this section are fractions bounded to 0.0-1.0, including the per-day
        // increase and the cap.
        BUILDER.push("Zombie Spawn Rate");
        MORNING_RATE = BUILDER.comment("Base spawn chance during the morning (6:00-11:59).")
                .defineInRange("morningRate", 0.1, 0.0, 1.0);
        DAY_RATE = BUILDER.comment("Base spawn chance during the day (12:00-17:59).")
                .defineInRange("dayRate", 0.05, 0.0, 1.0);
        EVENING_RATE = BUILDER.comment("Base spawn chance during the evening (18:00-23:59).")
                .defineInRange("eveningRate", 0.2, 0.0, 1.0);
        NIGHT_RATE = BUILDER.comment("Base spawn chance during the night (0:00-5:59).")
                .defineInRange("nightRate", 0.3, 0.0, 1.0);
        RATE_INCREASE_PER_DAY = BUILDER.comment("How much the spawn rate increases each day.")
                .defineInRange("spawnRateIncreasePerDay", 0.02, 0.0, 1.0);
        MAX_SPAWN_RATE = BUILDER.comment("The absolute maximum spawn rate.")
                .defineInRange("maxSpawnRate", 1.0, 0.0, 1.0);
        BUILDER.pop();

        // The spec is built once, after both sections; any define added later must come before
        // this line to be part of it.
        COMMON_CONFIG = BUILDER.build();
    }
}
