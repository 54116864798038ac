/*
 * Drives the mod through the host's text commands and checks its world rules: players refused
 * entry to the Nether and End, weather that changes with the day, a one-time credits screen, a
 * once-per-life rescue from death, and the day time saved at logout and restored at login. Each
 * test passes command lines to run and searches the printed lines it returns, then checks the
 * server's overworld, the client's screen, the player's data or the files in the run folder. Times
 * are set as a whole number of 24000-tick days plus 6000, so each lands inside one day.
 */
package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.net.killcountermod.killcounter.config.CreditScreenConfig;
import com.net.killcountermod.killcounter.network.ModNetwork;
import com.net.killcountermod.killcounter.network.ShowCreditPacket;

import host.Game;
import host.Launcher;
import host.Out;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

/** Closed dimensions, endgame weather, credits, defy death, time kept while away. */
class WorldRulesTest extends GameTest {
    /**
     * The exact chat texts; the tests match them after the "[chat] " prefix the printed lines
     * carry.
     */
    private static final String BLOCKED = "Access to this dimension is blocked.";
    private static final String FINAL_DAYS = "The world is reaching its final days...";

    /**
     * Reads game.server on every call, because the logout test replaces the shared game field with
     * a freshly started host.
     */
    private static ServerLevel overworld() {
        return game.server.m_129783_();
    }

    @Test
    void netherAndEndTravelIsRefusedWithAMessageForPlayersOnly() {
        for (String dimension : List.of("nether", "end")) {
            List<String> lines = run("travel " + dimension);
            assertTrue(anyContains(lines, "[chat] " + BLOCKED), dimension);
            assertFalse(anyContains(lines, "[travel]"), dimension);
            // The player must still be in the same overworld object after each refused trip.
            assertSame(overworld(), game.player.m_9236_());
        }
        Entity zombie = game.summon(Game.type("zombie"), 2, 0, 0);
        // A false result means the event was not cancelled, so a mob's travel is left alone and
        // only players are stopped.
        assertFalse(MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(zombie, Level.NETHER)));
    }

    @Test
    void rainFromDayFiftyThunderAndOneBroadcastOnDaySeventyFive() {
        overworld().m_8606_(0, 0, false, false);
        // 49 * 24000 + 6000 = 1,182,000 ticks falls in day index 49, and 1,206,000 in index 50.
        // The host's "[time]" line adds one and prints days 50 and 51. The rain threshold lies
        // between these two times.
        run("time " + (49 * 24000 + 6000), "tick 2");
        assertFalse(overworld().m_46471_());
        run("time " + (50 * 24000 + 6000), "tick 2");
        assertTrue(overworld().m_46471_());
        assertFalse(overworld().isThundering());
        List<String> lines = run("time " + (75 * 24000 + 6000), "tick 5", "time " + (76 * 24000 + 6000), "tick 2");
        assertTrue(anyContains(lines, "[weather] thunder"));
        assertTrue(overworld().m_46471_());
        assertFalse(overworld().isThundering());
        // Back on day 75 in the same run: thunder again, but no second broadcast.
        run("time " + (75 * 24000 + 6000), "tick 2");
        assertTrue(overworld().isThundering());
        // Counts over every printed line of the run, not just this call's lines, so the return to
        // day 75 must not add a second broadcast.
        assertEquals(1, Out.lines().stream().filter(line -> line.equals("[chat] " + FINAL_DAYS)).count());
    }

    @Test
    void creditsOpenOnceFromDay101BackClosesThemAndHideTurnsThemOff() throws Exception {
        // Day index 100, which the host prints as day 101, must not yet open a screen.
        run("time " + (100 * 24000 + 6000), "tick 2");
        assertNull(game.mc.getScreen());
        CreditScreenConfig.SHOW_CREDITS.set(false);
        run("time " + (101 * 24000 + 6000), "tick 2");
        assertNull(game.mc.getScreen());
        CreditScreenConfig.SHOW_CREDITS.set(true);
        // The time is unchanged here, so the screen opens on later ticks once the setting is back
        // on, not only when the day is first reached.
        run("tick 2");
        CreditScreen screen = assertInstanceOf(CreditScreen.class, game.mc.getScreen());
        List<String> draws = game.getLastFrame().getDraws();
        // Each credit line must appear as a text draw whose quoted string starts the draw entry.
        for (String line : List.of("Apocalypse Credits", "Author: YourName", "Designer: YourName", "Thanks for playing!")) {
            assertTrue(draws.stream().anyMatch(draw -> draw.startsWith("text \"" + line + "\"")), line);
        }
        run("click Back");
        assertNull(game.mc.getScreen());
        // Forty more ticks on the same day must not reopen the screen once Back has closed it.
        run("tick 40");
        assertNull(game.mc.getScreen());
        // The screen again, through the mod's message, to press its Hide Credits button.
        ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new ShowCreditPacket());
        run("tick 1");
        assertInstanceOf(CreditScreen.class, game.mc.getScreen());
        // The packet builds a new screen instead of reshowing the closed one.
        assertNotSame(screen, game.mc.getScreen());
        run("click Hide Credits");
        assertNull(game.mc.getScreen());
        assertFalse(CreditScreenConfig.SHOW_CREDITS.get());
        // Hide Credits also persists the setting to the mod's TOML file in the run folder.
        assertTrue(Files.readString(runFolder.resolve("config/killcountermod-credit.toml")).contains("showCreditsOnDay101 = false"));
    }

    @Test
    void defyDeathRescuesOncePerLifeWithAFiveMinuteCooldown() {
        // Starts from a fresh, respawned player so no rescue is used yet.
        run("die");
        List<String> lines = run("hurt 15");
        // From 20.0, a 15 hit leaves 5.0 without a rescue.
        assertTrue(lines.contains("[health] 5.0"));
        assertFalse(anyContains(lines, "You defied death!"));
        lines = run("hurt 3");
        // From 5.0, a 3 hit would leave 2.0, but the printed health stays 5.0 and the rescue
        // message appears.
        assertTrue(lines.contains("[health] 5.0"));
        assertTrue(anyContains(lines, "[chat] You defied death!"));
        assertTrue(game.player.m_21023_(MobEffects.f_19606_));
        assertEquals(4, game.player.getActiveEffects().size());
        run("tick 1");
        assertTrue(game.player.m_21023_(MobEffects.f_19600_), "the rescue's strength outlasts a streak of 60 or less");
        // Five minutes on (the cooldown's start moved back): the used flag alone blocks a second rescue.
        CompoundTag data = game.player.getPersistentData();
        // 300,001 ms is just over five minutes (300,000 ms), so the cooldown has run out and
        // cannot be what blocks this hit.
        data.m_128356_("SkillCooldownStart", System.currentTimeMillis() - 300_001L);
        assertTrue(run("hurt 1").contains("[health] 4.0"));
        // The mod's respawn handler clears the used flag: a cooldown started just now alone blocks it.
        data.m_128356_("SkillCooldownStart", System.currentTimeMillis());
        // The respawn event is posted for the same living player, so the persistent data and its
        // just-set cooldown stay in place.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(game.player));
        assertTrue(run("hurt 1").contains("[health] 3.0"));
        // With the cooldown fresh, a lethal hit kills the player without a rescue.
        lines = run("hurt 100");
        assertTrue(anyContains(lines, "[death] You died"));
        assertFalse(anyContains(lines, "You defied death!"));
        // The real death brings a new player with 20.0 health. A 19 hit, which would leave 1.0, is
        // rescued again and prints 5.0.
        lines = run("hurt 19");
        assertTrue(lines.contains("[health] 5.0"));
        assertTrue(anyContains(lines, "You defied death!"));
    }

    @Test
    void logoutSavesTheDayTimeInTheWorldFolderAndLoginRestoresIt(@TempDir Path otherRun, @TempDir Path noFileRun,
            @TempDir Path brokenFileRun) throws Exception {
        run("time 300123", "logout");
        // The file lands in the world folder, and its JSON holds the day time under "tick".
        assertTrue(Files.readString(runFolder.resolve("world/AYN_TimeEventData.json")).contains("\"tick\": 300123"));
        run("time 600000", "login");
        // Login overwrites the 600000 set just before with the saved 300123.
        assertEquals(300123, overworld().m_46468_());
        // A second player's login leaves the time of the running world as it is.
        run("time 400000");
        ServerPlayer other = new ServerPlayer(overworld());
        other.setUUID(UUID.randomUUID());
        // The second player reuses the first player's connection field, and it is in the player
        // list only while its login event is posted.
        other.f_8906_ = game.player.f_8906_;
        game.server.getPlayerList().getPlayers().add(other);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        game.server.getPlayerList().getPlayers().remove(other);
        assertEquals(400000, overworld().m_46468_());
        // A world whose file was written by an earlier run: the first login reads it.
        Files.createDirectories(otherRun.resolve("world"));
        Files.writeString(otherRun.resolve("world/AYN_TimeEventData.json"), "{\"tick\": 123456}");
        // Quitting saves the world at time 400000, so the level.dat copied below carries that
        // time.
        game.command("quit");
        // The same world without the file, or with one cut short: the first login keeps its time.
        for (Path run : List.of(noFileRun, brokenFileRun)) {
            Files.createDirectories(run.resolve("world"));
            // Both worlds start from that saved level.dat, so only the presence and state of the
            // JSON file differ.
            Files.copy(runFolder.resolve("world/level.dat"), run.resolve("world/level.dat"));
        }
        // A cut-off JSON document, which login must not apply.
        Files.writeString(brokenFileRun.resolve("world/AYN_TimeEventData.json"), "{\"tick\": 12");
        try {
            game = Launcher.start(otherRun);
            // otherRun has no level.dat, so this time can only come from the file written above.
            assertEquals(123456, overworld().m_46468_());
            for (Path run : List.of(noFileRun, brokenFileRun)) {
                game.command("quit");
                game = Launcher.start(run);
                // Neither a missing nor a broken file changes the 400000 read from level.dat.
                assertEquals(400000, overworld().m_46468_(), run.toString());
            }
        } finally {
            game.command("quit");
            // Restarts on the usual run folder so the shared game field points at a live host
            // again after the test.
            game = Launcher.start(runFolder);
        }
    }
}
