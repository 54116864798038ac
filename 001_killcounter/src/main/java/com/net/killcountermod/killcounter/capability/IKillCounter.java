/*
 * Declares one player's kill and survival counters, plus copy and death-reset operations, with
 * KillCounter as the implementation.
 */
package com.net.killcountermod.killcounter.capability;

public interface IKillCounter {
    int getKills();
    void setKills(int kills);
    void addKill();

    int getKillStreak();
    void setKillStreak(int streak);

    int getDays();
    void setDays(int days);

    int getTotalSurvivalDays();
    void setTotalSurvivalDays(int days);

    long getLastKillTime();
    void setLastKillTime(long time);

    // Merker, welcher Tag zuletzt aktualisiert wurde
    long getLastUpdatedDay();
    void setLastUpdatedDay(long day);

    /**
     * onDeath chooses between copying the current-life values and resetting them.
     */
    void copyFrom(IKillCounter source, boolean onDeath);

    void resetOnDeath();
}
