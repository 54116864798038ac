package com.net.killcountermod.killcounter.TimeEventData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for managing and saving/loading time-related event data for Minecraft worlds.
 * This class handles the saving, loading, and management of the tick count for each world.
 */

public class TimeEventData {

    // Logger for logging errors related to tick data operations
    private static final Logger LOGGER = LogManager.getLogger();
    // Gson instance to convert Java objects to JSON and vice versa
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // Name of the file where the tick data will be saved for each world
    private static final String DATA_FILE_NAME = "AYN_TimeEventData.json";
    // Map to store tick data for each world, keyed by the world's absolute path
    private static final Map<String, AtomicLong> worldTicks = new HashMap<>();
    // Worlds whose tick data has already been loaded, keyed by the world's absolute path
    private static final Map<String, Boolean> loadedWorlds = new HashMap<>();

    /**
     * Retrieves the last saved tick for a specific world.
     * If no tick data exists, it initializes the tick count to 0.
     *
     * @param world The ServerLevel (world) to retrieve the tick data for.
     * @return The last saved tick count for the given world.
     */
    public static long getLastTick(ServerLevel world) {
        // Get the absolute path of the world directory to use as the key in worldTicks map.
        String worldPath = getWorldPath(world);

        // Return the tick count. If no tick data exists for this world, initialize it to 0.
        return worldTicks.computeIfAbsent(worldPath, k -> new AtomicLong(0)).get();
    }

    /**
     * Tells whether a tick was loaded or saved for a specific world.
     *
     * @param world The ServerLevel (world) to look up.
     * @return True when a tick is known for the given world.
     */
    public static boolean hasLastTick(ServerLevel world) {
        return worldTicks.containsKey(getWorldPath(world));
    }

    /**
     * Sets the last tick for a specific world and saves the data to a file.
     *
     * @param world The ServerLevel (world) to update the tick data for.
     * @param tick The new tick value to set for the world.
     */
    public static void setLastTick(ServerLevel world, long tick) {
        // Get the absolute path of the world directory to use as the key in worldTicks map.
        String worldPath = getWorldPath(world);

        // Update the tick count for the given world. If no data exists, initialize it.
        worldTicks.computeIfAbsent(worldPath, k -> new AtomicLong(0)).set(tick);

        // Save the updated tick data to disk.
        save(world);
    }

    /**
     * Saves the current tick data of a world to a JSON file.
     * The file is saved in the server's world directory.
     *
     * @param world The ServerLevel (world) whose tick data will be saved.
     */
    public static void save(ServerLevel world) {
        // Get the absolute path of the world directory to use as the key in worldTicks map.
        String worldPath = getWorldPath(world);

        // Define the file where tick data will be saved.
        File dataFile = new File(world.m_7654_().m_129843_(new LevelResource("")).toFile(), DATA_FILE_NAME);

        // Failures are logged and swallowed, so the caller cannot tell whether the save worked.
        try {
            // Create parent directories if they do not exist.
            File parentDir = dataFile.getParentFile();
            // The target is the world directory itself, which normally already exists. This guard
            // only matters if it has been removed.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            // Write the current tick data to the JSON file.
            try (FileWriter writer = new FileWriter(dataFile)) {
                // Only the tick for this world's path is written, as one object with a "tick"
                // field. If no entry exists, 0 is stored.
                GSON.toJson(new TickData(worldTicks.getOrDefault(worldPath, new AtomicLong(0)).get()), writer);
            }
        } catch (IOException e) {
            // Log any errors encountered during file writing.
            LOGGER.error("Failed to save tick data for world {}", worldPath, e);
        }
    }

    /**
     * Loads the tick data for a specific world from the associated JSON file.
     * If the data is already loaded for the world, it will not be loaded again.
     *
     * @param world The ServerLevel (world) to load the tick data for.
     */
    public static void load(ServerLevel world) {
        // Get the absolute path of the world directory to use as the key in worldTicks map.
        String worldPath = getWorldPath(world);

        // Check if the data for this world has already been loaded to avoid redundant loading.
        synchronized (TimeEventData.class) {
            // Only the first call for each path reads the file, even if that read fails or finds
            // no file. After that, the in-memory value is used until the process restarts.
            if (loadedWorlds.getOrDefault(worldPath, false)) {
                return;
            }
            // The path is marked as loaded before the file is read. A second thread that arrives
            // during the read returns at once and may see no tick yet.
            loadedWorlds.put(worldPath, true);
        }

        // Define the file from which tick data will be loaded.
        File dataFile = new File(world.m_7654_().m_129843_(new LevelResource("")).toFile(), DATA_FILE_NAME);

        // If the data file does not exist, return early.
        if (!dataFile.exists()) return;

        // Malformed JSON, such as a file cut short, is logged like a failed read and leaves no tick.
        try (FileReader reader = new FileReader(dataFile)) {
            // Deserialize the tick data from the JSON file.
            TickData data = GSON.fromJson(reader, TickData.class);

            // If the tick data exists, store it in the worldTicks map.
            if (data != null) {
                // A file holding JSON null yields a null object, which leaves any existing entry
                // untouched. A missing "tick" field reads as 0.
                worldTicks.put(worldPath, new AtomicLong(data.tick));
            }
        } catch (IOException | JsonParseException e) {
            // Log any errors encountered during file reading.
            LOGGER.error("Failed to load tick data for world {}", worldPath, e);
        }
    }

    /**
     * Utility method to get the absolute file path of the world directory.
     * This path is used as a unique key for storing tick data for each world.
     *
     * @param world The ServerLevel (world) for which to get the path.
     * @return The absolute file path of the world directory.
     */
    private static String getWorldPath(ServerLevel world) {
        // The world root directory is used as the key, so every dimension on the same server
        // shares one tick value and one file.
        return world.m_7654_().m_129843_(new LevelResource("")).toFile().getAbsolutePath();
    }

    /**
     * A private static class used to store and serialize tick data.
     * This class holds a single long value representing the tick count.
     */
    private static class TickData {
        /**
         * Gson writes and reads this field by its name, so renaming it would break existing files.
         */
        long tick;

        /**
         * Gson can fill this object without calling the constructor, so the constructor is only
         * used when saving.
         */
        TickData(long tick) {
            this.tick = tick;
        }
    }
}
