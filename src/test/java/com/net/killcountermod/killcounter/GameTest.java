package com.net.killcountermod.killcounter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import host.Game;
import host.Launcher;
import host.Out;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Starts the mod through the launcher, as the README's start command does, in a fresh run folder
 * for each test class (each class runs in a JVM of its own).
 */
public abstract class GameTest {
    /**
     * Static, so every test of a class shares one run folder and one game.
     */
    @TempDir
    static Path runFolder;

    protected static Game game;

    @BeforeAll
    static void startGame() {
        game = Launcher.start(runFolder);
    }

    /** Runs the commands and returns the lines they printed. */
    protected static List<String> run(String... commands) {
        // Notes the output size first so only new lines come back. The copy detaches them from the
        // live list that further commands append to.
        int from = Out.lines().size();
        for (String command : commands) game.command(command);
        return new ArrayList<>(Out.lines().subList(from, Out.lines().size()));
    }

    /** Saves and stops, then starts again on the same folder. */
    protected static List<String> restart() {
        int from = Out.lines().size();
        // "quit" saves before the launcher starts again on the same folder, so saved state is read
        // back.
        game.command("quit");
        game = Launcher.start(runFolder);
        return new ArrayList<>(Out.lines().subList(from, Out.lines().size()));
    }

    /** Discards every entity of the player's level but the players. */
    protected static void discardAllButPlayers() {
        // Iterates over a copy, since discarding changes the level's entity list.
        for (Entity e : new ArrayList<>(game.player.m_9236_().getEntities())) {
            if (!(e instanceof Player)) e.m_142687_(Entity.RemovalReason.DISCARDED);
        }
    }

    protected static boolean anyContains(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }
}
