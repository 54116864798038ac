/*
 * Writes a zombie config before the mod starts, with one value out of range and one in range, then
 * checks both the loaded values and the file as saved afterwards. The out-of-range maxZombies =
 * 9999 falls back to 60, and zombiesPerSpawn = 7 is kept in memory and on disk.
 */
package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;

import host.Launcher;

/** A config value out of range in an existing file falls back to its default, and the file is rewritten. */
class ConfigFallbackTest {
    /**
     * A run folder of its own, since the class does not extend GameTest and must write the file
     * before the launcher starts.
     */
    @TempDir
    static Path runFolder;

    @Test
    void anOutOfRangeValueTakesItsDefaultAndAValidOneIsKept() throws Exception {
        Path file = runFolder.resolve("config/killcountermod-zombie.toml");
        Files.createDirectories(file.getParent());
        // Written before Launcher.start, so the load reads these values and corrects them instead
        // of writing fresh defaults.
        Files.writeString(file, "[\"Zombie Spawning General\"]\nmaxZombies = 9999\nzombiesPerSpawn = 7\n");
        Launcher.start(runFolder);
        assertEquals(60, ZombieSpawnConfig.MAX_ZOMBIES.get());
        assertEquals(7, ZombieSpawnConfig.ZOMBIES_PER_SPAWN.get());
        String saved = Files.readString(file);
        assertTrue(saved.contains("maxZombies = 60"), saved);
        assertTrue(saved.contains("zombiesPerSpawn = 7"), saved);
    }
}
