/*
 * Static client state for the two wave banners drawn by ClientEvents. update() stores the night's
 * wave counts and starts one of two countdowns, tick() lowers both by one per client tick, and a
 * banner is visible while its countdown is above zero.
 */
package com.net.killcountermod.killcounter.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side wave info for HUD overlay.
 * Updated from server message sync.
 */
@OnlyIn(Dist.CLIENT)
public class ClientWaveInfo {
    private static int totalWavesTonight = 0;
    private static int currentWave = 0;
    private static int morningAnnounceTicks = 0;
    /**
     * MORNING_DISPLAY_TICKS is a compile-time constant, so reading it before its declaration still
     * yields 300 rather than 0.
     */
    private static int morningDisplayDuration = ClientWaveInfo.MORNING_DISPLAY_TICKS;
    private static int waveStartTicks = 0;

    private static final int MORNING_DISPLAY_TICKS = 300;
    private static final int WAVE_START_DISPLAY_TICKS = 140;

    public static void update(int totalWaves, int currentWaveNum, int displayTicks) {
        totalWavesTonight = totalWaves;
        currentWave = currentWaveNum;
        // Wave 0 means the morning announcement, which also records its length so the fade-out can
        // be timed; any other number restarts the wave-start banner. A displayTicks of 0 or less
        // picks the default of 300 or 140 ticks.
        if (currentWaveNum == 0) {
            morningDisplayDuration = displayTicks > 0 ? displayTicks : MORNING_DISPLAY_TICKS;
            morningAnnounceTicks = morningDisplayDuration;
        } else {
            waveStartTicks = displayTicks > 0 ? displayTicks : WAVE_START_DISPLAY_TICKS;
        }
    }

    // Overload using the default display duration
    public static void update(int totalWaves, int currentWaveNum) {
        update(totalWaves, currentWaveNum, 0);
    }

    // Tick down timers
    public static void tick() {
        if (morningAnnounceTicks > 0) morningAnnounceTicks--;
        if (waveStartTicks > 0) waveStartTicks--;
    }

    public static int getTotalWavesTonight() { return totalWavesTonight; }
    public static int getCurrentWave() { return currentWave; }
    public static int getMorningAnnounceTicks() { return morningAnnounceTicks; }
    public static int getMorningDisplayTicks() { return morningDisplayDuration; }
    public static int getWaveStartTicks() { return waveStartTicks; }
    public static boolean isMorningAnnounceVisible() { return morningAnnounceTicks > 0; }
    public static boolean isWaveStartVisible() { return waveStartTicks > 0; }

    /**
     * Clears the counts and both timers but keeps morningDisplayDuration, which the next morning
     * update sets again.
     */
    public static void resetNight() {
        totalWavesTonight = 0;
        currentWave = 0;
        morningAnnounceTicks = 0;
        waveStartTicks = 0;
    }

    public static void reset() {
        resetNight();
    }
}
