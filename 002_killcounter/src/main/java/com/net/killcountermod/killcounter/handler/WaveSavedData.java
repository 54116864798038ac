/*
 * Holds the wave system's per-night state and saves it with the world. WaveManager reads and
 * changes it through get and the setters. load rebuilds an instance from the same NBT keys that
 * m_7176_ writes, so both must stay in step. Each setter, and each add or remove on the mob list,
 * calls m_77762_ right after the change.
 */
package com.net.killcountermod.killcounter.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class WaveSavedData extends SavedData {

    private int scheduledWaves = 0;
    private int wavesCompleted = 0;
    /**
     * A negative value means no wave time is set for tonight. WaveManager then waits for the 10 PM
     * window instead of a game-time deadline.
     */
    private long nextWaveTick   = -1;
    /**
     * Starting at -1 keeps every day index greater, so the first dawn check on a fresh save
     * passes.
     */
    private long lastHandledDay = -1;
    private boolean dayAnnounced = false;

    // State for burst-spawning waves
    private int mobsRemainingThisWave  = 0;
    /**
     * Denominator for the boss-bar progress. For example, 6 alive of 12 gives a bar at 0.5.
     */
    private int totalMobsThisWave      = 0;
    /**
     * Game-time tick at which the next burst of the current wave may spawn. A value of -1 means
     * none is pending.
     */
    private long nextBurstTick         = -1;
    private boolean waveInProgress     = false;

    /**
     * UUIDs of spawned wave mobs. WaveManager drops an entry once a periodic scan finds that
     * entity no longer alive, and counts what remains as the enemies left.
     */
    private final List<UUID> activeWaveMobUUIDs = new ArrayList<>();

    // ── Factory ───────────────────────────────────────────────────────────────
    public static WaveSavedData get(ServerLevel level) {
        // Always resolves the overworld, so a call from any dimension reads and writes one shared
        // instance.
        ServerLevel overworld = level.m_7654_().m_129783_();
        // Passes load for an existing save and the no-argument constructor for a new one, under
        // one fixed storage key.
        return overworld.m_8895_().m_164861_(
                WaveSavedData::load,
                WaveSavedData::new,
                "apocalyptic_weather_wave_data");
    }

    public static WaveSavedData load(CompoundTag tag) {
        WaveSavedData data = new WaveSavedData();
        data.scheduledWaves = tag.m_128451_("ScheduledWaves");
        data.wavesCompleted = tag.m_128451_("WavesCompleted");
        data.nextWaveTick   = tag.m_128454_("NextWaveTick");
        data.lastHandledDay = tag.m_128454_("LastHandledDay");
        data.dayAnnounced   = tag.m_128471_("DayAnnounced");

        // Burst-wave state
        data.mobsRemainingThisWave = tag.m_128451_("MobsRemainingThisWave");
        data.totalMobsThisWave     = tag.m_128451_("TotalMobsThisWave");
        data.nextBurstTick         = tag.m_128454_("NextBurstTick");
        data.waveInProgress        = tag.m_128471_("WaveInProgress");

        data.activeWaveMobUUIDs.clear();
        // The list is read only when stored with tag type 9, and only its string (type 8) elements
        // are taken.
        if (tag.m_128425_("ActiveWaveMobUUIDs", 9)) { // 9 is ListTag
            ListTag list = tag.m_128437_("ActiveWaveMobUUIDs", 8); // 8 is StringTag
            for (int i = 0; i < list.size(); i++) {
                try {
                    // A malformed entry is skipped, so one bad string cannot stop the rest of the
                    // state from loading.
                    data.activeWaveMobUUIDs.add(UUID.fromString(list.m_128778_(i)));
                } catch (IllegalArgumentException ignored) {}
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("ScheduledWaves", scheduledWaves);
        tag.m_128405_("WavesCompleted", wavesCompleted);
        tag.m_128356_("NextWaveTick", nextWaveTick);
        tag.m_128356_("LastHandledDay", lastHandledDay);
        tag.m_128379_("DayAnnounced", dayAnnounced);

        // Burst-wave state
        tag.m_128405_("MobsRemainingThisWave", mobsRemainingThisWave);
        tag.m_128405_("TotalMobsThisWave", totalMobsThisWave);
        tag.m_128356_("NextBurstTick", nextBurstTick);
        tag.m_128379_("WaveInProgress", waveInProgress);

        // UUIDs are stored as strings and parsed back by UUID.fromString in load.
        ListTag list = new ListTag();
        for (UUID uuid : activeWaveMobUUIDs) {
            list.add(StringTag.m_129297_(uuid.toString()));
        }
        tag.m_128365_("ActiveWaveMobUUIDs", list);
        return tag;
    }

    // ── Getters / Setters ────────────────────────────────────────────────────
    public int getScheduledWaves() { return scheduledWaves; }
    public void setScheduledWaves(int scheduledWaves) {
        this.scheduledWaves = scheduledWaves; m_77762_();
    }

    public int getWavesCompleted() { return wavesCompleted; }
    public void setWavesCompleted(int wavesCompleted) {
        this.wavesCompleted = wavesCompleted; m_77762_();
    }

    public long getNextWaveTick() { return nextWaveTick; }
    public void setNextWaveTick(long nextWaveTick) {
        this.nextWaveTick = nextWaveTick; m_77762_();
    }

    public long getLastHandledDay() { return lastHandledDay; }
    public void setLastHandledDay(long lastHandledDay) {
        this.lastHandledDay = lastHandledDay; m_77762_();
    }

    public boolean isDayAnnounced() { return dayAnnounced; }
    public void setDayAnnounced(boolean dayAnnounced) {
        this.dayAnnounced = dayAnnounced; m_77762_();
    }

    // Burst-wave getters/setters
    public int getMobsRemainingThisWave() { return mobsRemainingThisWave; }
    public void setMobsRemainingThisWave(int mobsRemainingThisWave) {
        this.mobsRemainingThisWave = mobsRemainingThisWave; m_77762_();
    }

    public int getTotalMobsThisWave() { return totalMobsThisWave; }
    public void setTotalMobsThisWave(int totalMobsThisWave) {
        this.totalMobsThisWave = totalMobsThisWave; m_77762_();
    }

    public long getNextBurstTick() { return nextBurstTick; }
    public void setNextBurstTick(long nextBurstTick) {
        this.nextBurstTick = nextBurstTick; m_77762_();
    }

    public boolean isWaveInProgress() { return waveInProgress; }
    public void setWaveInProgress(boolean waveInProgress) {
        this.waveInProgress = waveInProgress; m_77762_();
    }

    /**
     * Returns the live list, not a copy. Clearing it, as WaveManager does at dawn, changes the
     * stored state without calling m_77762_.
     */
    public List<UUID> getActiveWaveMobUUIDs() { return activeWaveMobUUIDs; }
    public void addActiveWaveMob(UUID uuid) {
        activeWaveMobUUIDs.add(uuid);
        m_77762_();
    }
    public void removeActiveWaveMob(UUID uuid) {
        activeWaveMobUUIDs.remove(uuid);
        m_77762_();
    }
}
