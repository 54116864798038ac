/*
 * Keeps the latest counter values on the client in static fields, replaced together by set and
 * read by ClientEvents when drawing the HUD.
 */
package com.net.killcountermod.killcounter.client;

public class ClientKillCounter {
    private static int kills;
    private static int killStreak;
    private static int days;
    private static int totalSurvivalDays;

    /**
     * All four values are overwritten at once, with no clamping or validation.
     */
    public static void set(int newKills, int newKillStreak, int newDays, int newTotal) {
        kills = newKills;
        killStreak = newKillStreak;
        days = newDays;
        totalSurvivalDays = newTotal;
    }

    // Getter
    public static int getKills() { return kills; }
    public static int getKillStreak() { return killStreak; }
    public static int getDays() { return days; }
    public static int getTotalSurvivalDays() { return totalSurvivalDays; }
}
