/*
 * Tests the nightly waves against the running game: the dawn report from day 40, the launch at
 * tick-of-day 16000, bursts of five mobs 40 ticks apart, the boss bar count, the cooldown between
 * waves, waves that run past dawn, dimension limits, rejoin sync, saving, the random wave count
 * and the loading of saved data. Most tests call `nightOfTwoWavesOrMore` first. It picks a day
 * after the last one handled, so tests sharing the one game never replay a night. Tests that need
 * fresh worlds switch `game` to a temporary folder and switch back to `runFolder` in `finally`.
 */
package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.net.killcountermod.killcounter.client.ClientWaveInfo;
import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;
import com.net.killcountermod.killcounter.handler.WaveManager;
import com.net.killcountermod.killcounter.handler.WaveSavedData;

import host.Game;
import host.Launcher;
import host.Out;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** The nightly waves (WaveManager, WaveSavedData, WaveInfoPacket). */
class WaveTest extends GameTest {

    private static ServerLevel level() {
        return game.server.m_129783_();
    }

    /**
     * Returns what the last rendered client frame drew; HUD text is checked through it.
     */
    private static List<String> draws() {
        return game.getLastFrame().getDraws();
    }

    /**
     * Wave mobs are Mobs carrying the "WaveMob" tag; the list is a snapshot taken at the call.
     */
    private static List<Mob> waveMobs() {
        return level().getEntities().stream().filter(e -> e instanceof Mob && e.m_19880_().contains("WaveMob"))
                .map(Mob.class::cast).toList();
    }

    /** Quits and plays the world in the folder instead. */
    private static void switchTo(Path world) {
        // `game` is replaced, so every caller must switch back to `runFolder` in a `finally`, or
        // later tests run in the wrong world.
        game.command("quit");
        game = Launcher.start(world);
    }

    /**
     * Without the mobs other tests left, rolls each next unhandled day from day 39 until tonight has
     * two waves or more, by day 50 at the latest. It rolls at 11 AM (tick-of-day 5000), when a night
     * that other tests left unfinished no longer holds the roll back.
     */
    private static long nightOfTwoWavesOrMore() {
        // Copies the entity list before discarding, so entities are not removed from the
        // collection being iterated.
        new ArrayList<>(level().getEntities()).stream().filter(Mob.class::isInstance)
                .forEach(e -> e.m_142687_(Entity.RemovalReason.DISCARDED));
        long day = Math.max(WaveManager.WAVE_START_DAY, WaveSavedData.get(level()).getLastHandledDay() + 1);
        for (;; day++) {
            assertTrue(day <= 50, "no night of two waves from day 39 to 50");
            // One tick at 5000 into the day triggers that day's roll; the loop stops at the first
            // day whose roll gives at least two waves.
            run("time " + (day * 24000 + 5000), "tick 1");
            if (WaveManager.getScheduledWaves(level()) >= 2) return day;
        }
    }

    @Test
    void dawnFromDay40ReportsTonightsWavesWithTheIntroOncePerWorld(@TempDir Path world) {
        switchTo(world);
        try {
            // 935999 is the last tick before 936000 = 39 × 24000, and the report labels day index
            // 39 as "Day 40"; the same index plus one is used throughout this class.
            assertFalse(anyContains(run("time 935999", "tick 1"), "WAVE REPORT"));
            List<String> dawn = run("tick 1");
            int waves = WaveManager.getScheduledWaves(level());
            // One to five waves, the band for the first days, as the band test below checks.
            assertTrue(waves >= 1 && waves <= 5);
            assertTrue(dawn.contains("[chat]     ⚠  THE NIGHT CHANGES — DAY 40  ⚠"));
            assertTrue(dawn.contains("[chat] ⚔ WAVE REPORT — Day 40: Tonight at 10 PM, " + waves + " wave"
                    + (waves > 1 ? "s" : "") + " will attack! Prepare your defenses."));
            assertTrue(ClientWaveInfo.isMorningAnnounceVisible());
            assertTrue(anyContains(draws(), "\"Tonight: " + waves + " wave"));

            List<String> nextDawn = run("time 960000", "tick 1");
            assertTrue(anyContains(nextDawn, "WAVE REPORT — Day 41"));
            assertFalse(anyContains(nextDawn, "THE NIGHT CHANGES"));
            // After the world is reloaded the intro is still not shown, so its once-per-world flag
            // is stored in the world.
            switchTo(world);
            List<String> afterRestart = run("time 984000", "tick 1");
            assertTrue(anyContains(afterRestart, "WAVE REPORT — Day 42"));
            assertFalse(anyContains(afterRestart, "THE NIGHT CHANGES"));
        } finally {
            switchTo(runFolder);
        }
    }

    @Test
    void wavesStrikeAt10PmInBurstsOfFiveUnderABossBarThatFallsAsWaveMobsDie() {
        long day = nightOfTwoWavesOrMore();
        int waves = WaveManager.getScheduledWaves(level());
        // 15999 then one more tick reaches 16000, the launch time; nothing is active before it.
        run("time " + (day * 24000 + 15999), "tick 1");
        assertFalse(WaveManager.isWaveActive(level()));
        List<String> launch = run("tick 1");
        // A third of 60 zombies plus one for every 5 days past day 39; for example, day 45 gives
        // 20 + 6 / 5 = 21.
        int total = 60 / 3 + (int) ((day - 39) / 5);
        assertTrue(launch.contains("[chat] ⚔ WAVE 1 / " + waves + " ⚔  — " + total + " enemies incoming!"));
        assertTrue(launch.contains("[boss bar] shown: ⚔ WAVE 1 / " + waves + "  —  " + total + " enemies remaining (100%)"));
        assertTrue(anyContains(draws(), "\"⚔ WAVE 1 / " + waves + " ⚔\""));
        assertTrue(WaveManager.isWaveActive(level()));

        List<Integer> spawned = new ArrayList<>();
        for (int i = 0; i < 81; i++) {
            game.tick();
            spawned.add(waveMobs().size());
        }
        // Samples show a burst of 5 on the first tick, then one every 40 ticks: ticks 0–39 hold 5,
        // 40–79 hold 10, and tick 80 holds 15.
        assertEquals(List.of(5, 5, 10, 10, 15),
                List.of(spawned.get(0), spawned.get(39), spawned.get(40), spawned.get(79), spawned.get(80)));
        assertEquals("WaveMob", WaveManager.getWaveMobTag());
        assertTrue(WaveManager.getWaveMobsInRange(game.player, level()).containsAll(waveMobs()));

        for (Mob mob : waveMobs().subList(0, 3)) {
            mob.hurt(new DamageSource("player", game.player, game.player), Float.MAX_VALUE);
        }
        String bar = Out.lines().stream().filter(line -> line.startsWith("[boss bar]")).reduce((a, b) -> b).orElseThrow();
        // The bar counts living wave mobs, 15 spawned minus 3 killed = 12, against the wave's
        // total; with a total of 21 the bar shows 1200 / 21 = 57.14, printed as 57%.
        assertEquals(String.format("[boss bar] ⚔ WAVE 1 / %d  —  12 enemies remaining (%.0f%%)", waves, 1200.0 / total), bar);

        // the last burst, then 1100 ticks of cooldown after the first wave before the second
        for (int i = 0; waveMobs().size() + 3 < total; i++) {
            assertTrue(i < 200, "the wave's last burst");
            game.tick();
        }
        long lastBurst = level().m_46467_();
        while (!anyContains(run("tick 1"), "⚔ WAVE 2 / " + waves)) assertTrue(level().m_46467_() - lastBurst < 2000);
        // The second wave starts exactly 1100 ticks after the last burst, matching
        // `computeCooldown(1)` below.
        assertEquals(1100, level().m_46467_() - lastBurst);
    }

    @Test
    void theLastWaveOfANightSpawnsItsMobsInBursts() {
        long day = nightOfTwoWavesOrMore();
        // With one wave scheduled, wave 1 is the night's last wave.
        WaveSavedData.get(level()).setScheduledWaves(1);
        int total = 60 / 3 + (int) ((day - 39) / 5);
        assertTrue(run("time " + (day * 24000 + 16000), "tick 2")
                .contains("[chat] ⚔ WAVE 1 / 1 ⚔  — " + total + " enemies incoming!"));
        // Only the first burst of 5 after the launch tick; 200 more ticks spawn the rest, and no
        // second wave follows.
        assertEquals(5, waveMobs().size());
        run("tick 200");
        assertEquals(total, waveMobs().size());
        assertFalse(anyContains(run("tick 2000"), "WAVE 2"));
    }

    @Test
    void wavesLeftAtDawnStrikeInTheMorningAndTheDayIsRolledAfterThem() {
        long day = nightOfTwoWavesOrMore();
        int waves = WaveManager.getScheduledWaves(level());
        game.player.setGameMode(true, false); // no mobs to fight: each next wave comes 400 ticks on
        try {
            // The first wave at 23790 leaves the second for after dawn.
            assertTrue(anyContains(run("time " + (day * 24000 + 23790), "tick 1"), "⚔ WAVE 1 / " + waves));
            List<String> lines = new ArrayList<>();
            while (!anyContains(lines, "⚔ WAVE 2 / " + waves)) {
                assertTrue(level().m_46468_() < (day + 1) * 24000 + 5000, "the second wave by 11 AM");
                lines.addAll(run("tick 1"));
            }
            // No morning report runs while this night's waves are still pending.
            assertFalse(anyContains(lines, "WAVE REPORT"));
            while (level().m_46468_() <= (day + 1) * 24000 + 5000) lines.addAll(run("tick 1"));
            assertTrue(anyContains(lines, "⚔ WAVE " + waves + " / " + waves));
            assertTrue(anyContains(lines, "WAVE REPORT — Day " + (day + 2)));
        } finally {
            game.player.setGameMode(false, false);
        }
    }

    @Test
    void aPlayerInAnotherDimensionDrawsNoWaveMobsAndNoSiege() {
        long day = nightOfTwoWavesOrMore();
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        // The player leaves the overworld for the nether, so no player is in the overworld where
        // the wave runs.
        level().removeEntity(game.player, Entity.RemovalReason.CHANGED_DIMENSION);
        nether.m_7967_(game.player);
        for (int y = 64; y <= 68; y++) game.setBlock(new BlockPos(0, y, 0), "stone");
        game.player.m_6034_(0.5, 69, 0.5);
        try {
            // A wave zombie in the overworld, five blocks under where the player stands in the nether
            Mob climber = (Mob) Game.type("zombie").m_20615_(level());
            climber.m_6034_(5.5, 64, 0.5);
            climber.m_20049_("WaveMob");
            level().m_7967_(climber);
            // 81 ticks span three burst times, yet only the placed zombie is a wave mob, and no
            // dirt is placed.
            List<String> lines = run("time " + (day * 24000 + 16000), "tick 81");
            assertTrue(anyContains(lines, "⚔ WAVE 1 / "));
            assertEquals(List.of(climber), waveMobs());
            assertFalse(anyContains(lines, "-> dirt"));
        } finally {
            // Puts the player back in the overworld even if an assertion fails, since later tests
            // use the same player.
            nether.removeEntity(game.player, Entity.RemovalReason.CHANGED_DIMENSION);
            level().m_7967_(game.player);
            game.player.m_6034_(0.5, 64, 0.5);
        }
    }

    @Test
    void aLateJoinerGetsTheBarAndBannerAndTheStateIsKeptInTheWorldFolder() {
        long day = nightOfTwoWavesOrMore();
        int waves = WaveManager.getScheduledWaves(level());
        run("time " + (day * 24000 + 16000), "tick 2");
        // A rejoining player receives the boss bar and the client wave state again.
        List<String> rejoin = run("logout", "login");
        assertTrue(anyContains(rejoin, "[boss bar] shown: ⚔ WAVE 1 / " + waves));
        assertEquals(1, ClientWaveInfo.getCurrentWave());
        assertTrue(anyContains(draws(), "\"⚔ WAVE 1 / " + waves + " ⚔\""));

        restart();
        // The wave state is saved to its own file in the world's data folder and reloaded after
        // the restart.
        assertTrue(Files.exists(runFolder.resolve("world/data/apocalyptic_weather_wave_data.dat")));
        assertEquals(waves, WaveManager.getScheduledWaves(level()));
        assertEquals(1, WaveManager.getWavesCompleted(level()));
    }

    @Test
    void theWaveCountIsRolledInTheRangeOfItsDayBand(@TempDir Path worlds) throws Exception {
        // Two days for each band: index i belongs to band i / 2, so days 39 and 49 roll in 1–5,
        // and days 80 and 100 roll in 12–20.
        long[] days = {39, 49, 50, 59, 60, 69, 70, 79, 80, 100};
        int[][] bands = {{1, 5}, {3, 8}, {5, 12}, {8, 16}, {12, 20}};
        List<Set<Integer>> seen = new ArrayList<>();
        for (int band = 0; band < bands.length; band++) seen.add(new TreeSet<>());
        try {
            // 160 rolls a band: a value of a band of 9 goes unseen with odds 9 * (8/9)^160 = 6e-8
            for (int world = 0; world < 80; world++) {
                // Each roll needs a fresh world, because a day is rolled only once in a world.
                switchTo(Files.createDirectory(worlds.resolve("w" + world)));
                for (int i = 0; i < days.length; i++) {
                    run("time " + days[i] * 24000, "tick 1");
                    seen.get(i / 2).add(WaveManager.getScheduledWaves(level()));
                }
            }
        } finally {
            switchTo(runFolder);
        }
        for (int band = 0; band < bands.length; band++) {
            Set<Integer> range = new TreeSet<>();
            for (int count = bands[band][0]; count <= bands[band][1]; count++) range.add(count);
            // Equality of the two sets means every count in the band was seen and none outside it.
            assertEquals(range, seen.get(band), "band " + band);
        }
    }

    @Test
    void aWaveOf12ComesInBurstsOf5And5And2() {
        long day = nightOfTwoWavesOrMore();
        int maxZombies = ZombieSpawnConfig.MAX_ZOMBIES.get();
        // the first wave is a third of maxZombies plus one every 5 days past day 39
        ZombieSpawnConfig.MAX_ZOMBIES.set(3 * (12 - (int) ((day - 39) / 5)));
        try {
            run("time " + (day * 24000 + 16000), "tick 1");
            List<Integer> spawned = new ArrayList<>();
            for (int i = 0; i < 200; i++) {
                game.tick();
                spawned.add(waveMobs().size());
            }
            // Bursts of 5, 5 and then the remaining 2; no more mobs come by tick 199.
            assertEquals(List.of(5, 5, 10, 10, 12, 12), List.of(spawned.get(0), spawned.get(39), spawned.get(40),
                    spawned.get(79), spawned.get(80), spawned.get(199)));
        } finally {
            ZombieSpawnConfig.MAX_ZOMBIES.set(maxZombies);
        }
    }

    @Test
    void theCooldownShrinks100AWaveDownTo400() throws Exception {
        // `computeCooldown` is private, so the test calls it by reflection.
        Method cooldown = WaveManager.class.getDeclaredMethod("computeCooldown", int.class);
        cooldown.setAccessible(true);
        // 1200 minus 100 per wave, floored at 400: 7 waves give 500, and 8 or more give 400.
        long[] expected = {1200, 1100, 500, 400, 400, 400};
        int[] waves = {0, 1, 7, 8, 9, 30};
        for (int i = 0; i < waves.length; i++) assertEquals(expected[i], cooldown.invoke(null, waves[i]), "after wave " + waves[i]);
    }

    @Test
    void aMalformedWaveMobUuidIsSkippedOnLoad() {
        UUID good = UUID.randomUUID();
        ListTag list = new ListTag();
        list.add(StringTag.m_129297_("not-a-uuid"));
        list.add(StringTag.m_129297_(good.toString()));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("ActiveWaveMobUUIDs", list);
        // The unparsable entry is dropped and the valid one is kept.
        assertEquals(List.of(good), WaveSavedData.load(tag).getActiveWaveMobUUIDs());
    }
}
