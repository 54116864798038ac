/*
 * Builds a Forge config spec with one boolean, stored under the key showCreditsOnDay101 in the
 * Credit Screen Settings section with a default of true; CreditScreen reads it as SHOW_CREDITS.
 */
package com.net.killcountermod.killcounter.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class CreditScreenConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec COMMON_CONFIG;

    public static final ForgeConfigSpec.BooleanValue SHOW_CREDITS;

    static {
        BUILDER.push("Credit Screen Settings");

        SHOW_CREDITS = BUILDER.comment("If true, the credit screen will be shown on day 101.")
                .define("showCreditsOnDay101", true);
        
        BUILDER.pop();
        // build() runs after pop(), so the section is closed before the spec is made.
        COMMON_CONFIG = BUILDER.build();
    }
}
