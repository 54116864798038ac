/*
 * Checks what a normal load leaves behind, using the game GameTest started. The three config files
 * hold their defaults on disk, the loaded values can be read, the two named subscribers appear in
 * the output, and two other handler names never appear in any line.
 */
package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.net.killcountermod.killcounter.config.UIConfig;
import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;

import host.Out;

/** The mod loads as Forge loads it. */
class LoadTest extends GameTest {

    @Test
    void loadWritesTheThreeConfigsWithTheirDefaultsAndRegistersSubscribers() throws Exception {
        // The folder GameTest started the game in, so these are the files this load wrote.
        Path config = runFolder.resolve("config");
        assertTrue(Files.readString(config.resolve("killcountermod-credit.toml")).contains("showCreditsOnDay101 = true"));
        assertTrue(Files.readString(config.resolve("killcountermod-zombie.toml")).contains("maxZombies = 60"));
        assertTrue(Files.readString(config.resolve("killcountermod-UI.toml")).contains("showKills = true"));
        assertEquals(60, ZombieSpawnConfig.MAX_ZOMBIES.get());
        assertTrue(UIConfig.SHOW_INGAME_TIME.get());
        assertTrue(anyContains(Out.lines(), "subscriber com.net.killcountermod.killcounter.SmartZom"));
        assertTrue(anyContains(Out.lines(), "subscriber com.net.killcountermod.killcounter.client.ClientEvents"));
        // Checked against every output line, so either name showing up anywhere fails the test.
        assertTrue(Out.lines().stream().noneMatch(line -> line.contains("killcounter.EventHandler") || line.contains("SkyEffectHandler")));
    }
}
