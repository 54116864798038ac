/*
 * Declares six HUD toggles as boolean config values, all defaulting to true and grouped under a
 * HUD section. The static block assigns the fields and builds COMMON_CONFIG in a single pass. The
 * fields therefore stay null until the class is first loaded, and the spec is built only after
 * every define call between push and pop has run.
 */
package com.net.killcountermod.killcounter.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class UIConfig {
    public static ForgeConfigSpec.BooleanValue SHOW_KILLS;
    public static ForgeConfigSpec.BooleanValue SHOW_SURVIVAL_STREAK;
    public static ForgeConfigSpec.BooleanValue SHOW_TOTAL_SURVIVAL;
    public static ForgeConfigSpec.BooleanValue SHOW_KILL_STREAK;
    public static ForgeConfigSpec.BooleanValue SHOW_KILL_STREAK_UI;
    public static ForgeConfigSpec.BooleanValue SHOW_INGAME_TIME;

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static ForgeConfigSpec COMMON_CONFIG;

    static {
        BUILDER.push("HUD");
        SHOW_INGAME_TIME = BUILDER.comment("Show in-game time (HH:MM)")
                .define("showInGameTime", true);
        SHOW_KILL_STREAK_UI = BUILDER.comment("Show kill streak animated UI")
                .define("showKillStreakUI", true);
        SHOW_KILLS = BUILDER.comment("Show total kills")
                .define("showKills", true);
        SHOW_SURVIVAL_STREAK = BUILDER.comment("Show survival streak")
                .define("showSurvivalStreak", true);
        SHOW_TOTAL_SURVIVAL = BUILDER.comment("Show total survival days")
                .define("showTotalSurvivalDays", true);
        SHOW_KILL_STREAK = BUILDER.comment("Show kill streak")
                .define("showKillStreak", true);
        BUILDER.pop();

        // Building after the last define means every flag above belongs to the spec.
        COMMON_CONFIG = BUILDER.build();
    }
}
