/*
 * Holds one player's kill and survival counters as plain fields and moves them between instances
 * and NBT. copyFrom always carries the lifetime totals and, on death, clears the current-life
 * values through resetOnDeath. saveNBTData and loadNBTData use the same six keys, so every field
 * written by one is read back by the other.
 */
package com.net.killcountermod.killcounter.capability;

import net.minecraft.nbt.CompoundTag;

public class KillCounter implements IKillCounter {
    private int kills = 0;
    private int killStreak = 0;
    private int days = 0;
    private int totalSurvivalDays = 0;
    private long lastKillTime = 0L;

    // Zuletzt aktualisierter Tag. -1 = noch nie.
    private long lastUpdatedDay = -1L;

    @Override public int getKills() { return kills; }
    @Override public void setKills(int kills) { this.kills = kills; }
    /**
     * A kill raises both the lifetime total and the current streak; only setKillStreak or
     * resetOnDeath lowers the streak again.
     */
    @Override public void addKill() { this.kills++; this.killStreak++; }

    @Override public int getKillStreak() { return killStreak; }
    @Override public void setKillStreak(int streak) { this.killStreak = streak; }

    @Override public int getDays() { return days; }
    @Override public void setDays(int days) { this.days = days; }

    @Override public int getTotalSurvivalDays() { return totalSurvivalDays; }
    @Override public void setTotalSurvivalDays(int days) { this.totalSurvivalDays = days; }

    @Override public long getLastKillTime() { return lastKillTime; }
    @Override public void setLastKillTime(long time) { this.lastKillTime = time; }

    @Override public long getLastUpdatedDay() { return lastUpdatedDay; }
    @Override public void setLastUpdatedDay(long day) { this.lastUpdatedDay = day; }

    @Override
    public void copyFrom(IKillCounter source, boolean onDeath) {
        this.setKills(source.getKills());
        this.setTotalSurvivalDays(source.getTotalSurvivalDays());
        this.setLastUpdatedDay(source.getLastUpdatedDay()); // Merker mitkopieren!

        if (onDeath) {
            this.resetOnDeath();
        } else {
            this.setKillStreak(source.getKillStreak());
            this.setDays(source.getDays());
            this.setLastKillTime(source.getLastKillTime());
        }
    }

    @Override
    public void resetOnDeath() {
        this.setDays(0);
        this.setKillStreak(0);
        this.setLastKillTime(0L);
        // Nicht zurücksetzen: kills, totalSurvivalDays, lastUpdatedDay
    }

    public void saveNBTData(CompoundTag nbt) {
        // Ints and longs are written as separate tag types, and these key names are exactly what
        // loadNBTData reads.
        nbt.m_128405_("kills", kills);
        nbt.m_128405_("killStreak", killStreak);
        nbt.m_128405_("days", days);
        nbt.m_128405_("totalSurvivalDays", totalSurvivalDays);
        nbt.m_128356_("lastKillTime", lastKillTime);
        nbt.m_128356_("lastUpdatedDay", lastUpdatedDay);
    }

    public void loadNBTData(CompoundTag nbt) {
        // A tag missing these keys reads them as 0, so every counter starts at zero.
        kills = nbt.m_128451_("kills");
        killStreak = nbt.m_128451_("killStreak");
        days = nbt.m_128451_("days");
        totalSurvivalDays = nbt.m_128451_("totalSurvivalDays");
        lastKillTime = nbt.m_128454_("lastKillTime");
        lastUpdatedDay = nbt.m_128454_("lastUpdatedDay"); // Default 0, falls nicht vorhanden
    }
}
