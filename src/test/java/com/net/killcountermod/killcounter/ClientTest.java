/*
 * Drives the game through the shared command runner and checks what the client shows: the HUD
 * counters and clock, the kill-streak animation and progress textures, fog, rain and particles by
 * day, and the client's reset on logout and restore on login. Most checks run commands, then
 * render a frame and read that frame's recorded draws, so each assertion sees only the latest
 * frame. One game is shared by the whole class and config toggles are changed in place, so every
 * toggle a test turns off is set back to true before the test ends.
 */
package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.systems.RenderSystem;
import com.net.killcountermod.killcounter.client.ClientKillCounter;
import com.net.killcountermod.killcounter.client.ClientWaveInfo;
import com.net.killcountermod.killcounter.config.UIConfig;
import com.net.killcountermod.killcounter.handler.WaveManager;

import host.Game;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeConfigSpec;

/** The HUD, the atmosphere, and the client's reset on login and logout. */
class ClientTest extends GameTest {

    /**
     * Renders a fresh frame first, so the list holds only that frame's draws and reflects any
     * config change made just before the call.
     */
    private static List<String> draws() {
        game.frame();
        return game.getLastFrame().getDraws();
    }

    private static List<String> textures() {
        // Keeps the draws starting with "texture " and returns their second space-separated token,
        // so "texture X ..." gives "X"; each call renders a new frame of its own.
        return draws().stream().filter(d -> d.startsWith("texture ")).map(d -> d.split(" ")[1]).toList();
    }

    private static String texture(String name) {
        // Builds the full resource path from a short name, e.g. "progress_3" gives
        // "killcountermod:textures/gui/progress_3.png".
        return "killcountermod:textures/gui/" + name + ".png";
    }

    /** Kills zombies, with a tick after each, until the client's streak reaches the count. */
    private static void streakTo(int streak) {
        // The kills bound stops the loop after at most streak kills even if the client never
        // reaches the target, and a streak already at or above it makes no kills. Called with
        // rising targets, it adds only the difference: from a streak of 1, streakTo(10) makes 9
        // kills. The tick after each kill lets the client read the new streak.
        for (int kills = 0; kills < streak && ClientKillCounter.getKillStreak() < streak; kills++) {
            game.kill(Game.type("zombie"), false);
            game.tick();
        }
    }

    @Test
    void hudShowsEachCounterBehindItsToggleAndTheClockOfTheDay() {
        // Day 0 and 101 ticks before the two kills, so the streak counts from nothing and the
        // streak text below is exactly 2.
        run("time 0", "tick 101", "kill zombie", "kill zombie", "tick 1");
        // The first three texts take whatever the client holds, so only the streak text is fixed,
        // at 2 from the two kills.
        List<String> counters = List.of("☠: " + ClientKillCounter.getKills(), "🕒: " + ClientKillCounter.getDays(),
                "📅: " + ClientKillCounter.getTotalSurvivalDays(), "🔥: 2");
        // Kept in the same order as counters, so turning off the toggle at index off must hide
        // exactly the counter at that index.
        List<ForgeConfigSpec.BooleanValue> toggles = List.of(UIConfig.SHOW_KILLS, UIConfig.SHOW_SURVIVAL_STREAK,
                UIConfig.SHOW_TOTAL_SURVIVAL, UIConfig.SHOW_KILL_STREAK);
        // once a frame, though the HUD's overlay event comes after each vanilla layer
        for (String counter : counters) assertEquals(1, draws().stream().filter(d -> d.contains("\"" + counter + "\"")).count(), counter);
        // The toggle is set back before the assertions run, so a failing check still leaves it on
        // for later frames. Every counter other than the one switched off must still be drawn.
        for (int off = 0; off < toggles.size(); off++) {
            toggles.get(off).set(false);
            List<String> draws = draws();
            toggles.get(off).set(true);
            for (int i = 0; i < counters.size(); i++) {
                assertEquals(i != off, anyContains(draws, "\"" + counters.get(i) + "\""), counters.get(i));
            }
        }

        // Time 0 shows 06:00, so the clock is the day time shifted by six hours at 1000 ticks an
        // hour: 18000 gives 24:00, shown as 00:00, and 6500 gives 6.5 + 6 = 12:30.
        run("time 0");
        assertTrue(anyContains(draws(), "\"06:00\""));
        run("time 18000");
        assertTrue(anyContains(draws(), "\"00:00\""));
        run("time 6500");
        assertTrue(anyContains(draws(), "\"12:30\""));
        UIConfig.SHOW_INGAME_TIME.set(false);
        assertFalse(anyContains(draws(), "\"12:30\""));
        UIConfig.SHOW_INGAME_TIME.set(true);
    }

    @Test
    void aKillPlaysTheStreakAnimationUnlessItsToggleIsOff() {
        // One kill, then 9 ticks, draws the first animation texture, the level-0 progress bar and
        // frame 4 of the kill animation; 30 ticks later the frame is 11. The textures are compared
        // as an ordered list, so draw order is checked too.
        run("time 0", "tick 101", "kill zombie", "tick 9");
        assertEquals(List.of(texture("anim_kill_1"), texture("progress_0"), texture("anim_kill_4")), textures());
        run("tick 30");
        assertEquals(List.of(texture("anim_kill_1"), texture("progress_0"), texture("anim_kill_11")), textures());
        // Restored in finally, so a failure here cannot leave the overlay off for the other tests
        // sharing this game.
        UIConfig.SHOW_KILL_STREAK_UI.set(false);
        try {
            run("kill zombie", "tick 1");
            // With the overlay off, a fresh kill draws no texture at all in the frame.
            assertEquals(List.of(), textures());
        } finally {
            UIConfig.SHOW_KILL_STREAK_UI.set(true);
        }
    }

    @Test
    void theStreakLevelIsOneProgressStepPer10KillsUpTo5() {
        run("time 0", "tick 101");
        // The pairs fix each step just past a multiple of ten: 10 is still level 0 and 11 is level
        // 1, so the level works out as (streak - 1) / 10 capped at 5, and both 51 and 75 give 5.
        int[] streaks = {1, 10, 11, 20, 21, 50, 51, 61, 75};
        int[] levels = {0, 0, 1, 1, 2, 4, 5, 5, 5};
        // Targets only rise, so each streakTo call adds kills to the same streak and one run
        // crosses every boundary.
        for (int i = 0; i < streaks.length; i++) {
            streakTo(streaks[i]);
            assertTrue(textures().contains(texture("progress_" + levels[i])), "streak " + streaks[i]);
        }
    }

    @Test
    void fogThickensAndReddensByDayWithItsMessageOnceADay() {
        // Time 600000 is day 25 at 24000 ticks a day. Two ticks let the message be sent, and it
        // must appear only once across both.
        List<String> day25 = run("time 600000", "tick 1", "tick 1");
        assertEquals(65F, game.getChangedFog().getFarPlaneDistance());
        ViewportEvent.ComputeFogColor grey = game.getLastFogColor();
        assertEquals(List.of(0.4F, 0.4F, 0.4F), List.of(grey.getRed(), grey.getGreen(), grey.getBlue()));
        assertEquals(1, day25.stream().filter(line -> line.equals("[chat] Darkness Approaches")).count());
        // Time 624000 is day 26, so the message comes again on the next day.
        assertTrue(run("time 624000", "tick 1").contains("[chat] Darkness Approaches"));

        // Time 1800000 is day 75, where the fog is nearest, at 25, and red.
        List<String> day75 = run("time 1800000", "tick 1");
        assertEquals(25F, game.getChangedFog().getFarPlaneDistance());
        ViewportEvent.ComputeFogColor red = game.getLastFogColor();
        assertEquals(List.of(0.9F, 0.1F, 0.05F), List.of(red.getRed(), red.getGreen(), red.getBlue()));
        assertTrue(day75.contains("[chat] The End Is Here"));
    }

    @Test
    void fogBandsChangeOnTheirFirstDay() {
        // day, fog distance (-1: left as it was), fog red, fog green
        float[][] bands = {{24, -1, 0.75F, 0.85F}, {25, 65, 0.4F, 0.4F}, {29, 65, 0.4F, 0.4F}, {30, 60, 0.45F, 0.35F},
            {34, 60, 0.45F, 0.35F}, {35, 55, 0.5F, 0.3F}, {39, 55, 0.5F, 0.3F}, {40, 50, 0.55F, 0.25F}, {44, 50, 0.55F, 0.25F},
            {45, 45, 0.6F, 0.2F}, {49, 45, 0.64F, 0.187F}, {50, 40, 0.65F, 0.183F}, {59, 40, 0.74F, 0.153F}, {60, 35, 0.75F, 0.15F},
            {69, 35, 0.84F, 0.12F}, {70, 30, 0.85F, 0.117F}, {74, 30, 0.89F, 0.103F}, {75, 25, 0.9F, 0.1F}, {120, 25, 0.9F, 0.1F}};
        // Worked from the table: the distance drops by 5 every 5 days from 65 on day 25, and
        // before day 45 the colour steps by 0.05 a band. From day 45, red rises 0.01 a day and
        // green falls by 1/300 a day, so day 75 gives 0.6 + 30 × 0.01 = 0.9 and 0.2 - 30/300 =
        // 0.1.
        for (float[] band : bands) {
            // The day is cast to long before multiplying, so the command gets a whole number such
            // as 2880000 and not float text such as 2880000.0.
            run("time " + (long) band[0] * 24000);
            game.frame();
            String day = "day " + band[0];
            // No changed fog is read as -1, the table's value for day 24, where the fog distance
            // is left as it was.
            assertEquals(band[1], game.getChangedFog() == null ? -1 : game.getChangedFog().getFarPlaneDistance(), day);
            assertEquals(band[2], game.getLastFogColor().getRed(), 0.001, day);
            assertEquals(band[3], game.getLastFogColor().getGreen(), 0.001, day);
        }
    }

    @Test
    void rainTurnsRedAndFogParticlesDriftFromDay50() {
        UIConfig.SHOW_KILL_STREAK_UI.set(false); // the streak overlay sets the shader colour back to white
        try {
            run("time 1800000", "tick 1");
            // Cleared so the check below sees only particles spawned during these 200 frames.
            game.mc.f_91073_.getParticles().clear();
            // a frame spawns a particle with odds 0.3 on day 75: none in 200 frames is 1e-31
            for (int i = 0; i < 200; i++) game.frame();
            assertTrue(game.server.m_129783_().m_46471_());
            // The rain colour is read as red, green, blue and alpha, with only green and blue
            // lowered to 0.7.
            assertArrayEquals(new float[] {1F, 0.7F, 0.7F, 1F}, game.getRainColour(), 0.001F);
            assertArrayEquals(new float[] {1F, 1F, 1F, 1F}, RenderSystem.getShaderColor(), 0.001F, "the rest is drawn untinted");
            assertFalse(game.mc.f_91073_.getParticles().isEmpty());

            // Time 1056000 is day 44, before day 50, so the same 200 frames must spawn no
            // particle.
            run("time 1056000", "tick 1");
            game.mc.f_91073_.getParticles().clear();
            for (int i = 0; i < 200; i++) game.frame();
            assertTrue(game.mc.f_91073_.getParticles().isEmpty());
        } finally {
            UIConfig.SHOW_KILL_STREAK_UI.set(true);
        }
    }

    @Test
    void logoutZeroesTheClientAndLoginSyncsItBack() {
        // Time 2160000 is day 90. One kill and a tick leave the client with non-zero kills and a
        // scheduled wave count for the night.
        run("time 2160000", "tick 1", "kill zombie", "tick 1");
        int kills = ClientKillCounter.getKills();
        int waves = WaveManager.getScheduledWaves(game.server.m_129783_());
        // The client's wave count must match the server's before logout, so the comparison after
        // login checks a real resync.
        assertTrue(kills > 0 && waves > 0 && ClientWaveInfo.getTotalWavesTonight() == waves);

        // Login runs in finally, so the client is restored for later tests even when a zero check
        // fails.
        run("logout");
        try {
            assertEquals(List.of(0, 0, 0, 0), List.of(ClientKillCounter.getKills(), ClientKillCounter.getKillStreak(),
                    ClientKillCounter.getDays(), ClientKillCounter.getTotalSurvivalDays()));
            assertEquals(List.of(0, 0), List.of(ClientWaveInfo.getTotalWavesTonight(), ClientWaveInfo.getCurrentWave()));
            assertFalse(ClientWaveInfo.isMorningAnnounceVisible() || ClientWaveInfo.isWaveStartVisible());
        } finally {
            run("login");
        }
        // After login the kill total comes back unchanged, and total survival days reads 91 on day
        // 90.
        assertEquals(List.of(kills, 91), List.of(ClientKillCounter.getKills(), ClientKillCounter.getTotalSurvivalDays()));
        assertEquals(waves, ClientWaveInfo.getTotalWavesTonight());
    }

    @Test
    void aWaveBannerWithoutADurationLasts300TicksAtDawnAnd140AtNight() {
        // A third argument of zero or below gives the default length, 300 ticks for the morning
        // banner (second argument 0) and 140 for the wave-start banner; a positive value such as
        // 120 or 60 is used as given.
        ClientWaveInfo.update(4, 0, 0);
        assertEquals(300, ClientWaveInfo.getMorningAnnounceTicks());
        ClientWaveInfo.update(4, 0, -5);
        assertEquals(300, ClientWaveInfo.getMorningAnnounceTicks());
        ClientWaveInfo.update(4, 0, 120);
        assertEquals(120, ClientWaveInfo.getMorningAnnounceTicks());
        ClientWaveInfo.update(4, 2, 0);
        assertEquals(140, ClientWaveInfo.getWaveStartTicks());
        ClientWaveInfo.update(4, 3, 60);
        assertEquals(60, ClientWaveInfo.getWaveStartTicks());
    }
}
