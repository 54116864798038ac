package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Stand-in for Minecraft's MinecraftServer: the levels of one world folder, its players, and
 * level.dat, which keeps the overworld's times and weather across restarts.
 */
public class MinecraftServer {
    private final File worldFolder;
    private final PlayerList playerList;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(File worldFolder) {
        this.worldFolder = worldFolder;
        this.playerList = new PlayerList(worldFolder);
        ServerLevel overworld = getLevel(Level.OVERWORLD);
        try {
            CompoundTag data = NbtIo.read(new File(worldFolder, "level.dat"));
            if (data != null) {
                overworld.m_8615_(data.m_128454_("DayTime"));
                overworld.setGameTime(data.m_128454_("Time"));
                overworld.m_8606_(0, 0, data.m_128471_("raining"), data.m_128471_("thundering"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public ServerLevel m_129783_() { return getLevel(Level.OVERWORLD); }

    /**
     * Any key not yet seen makes a new level in a subfolder named by the key's path, where
     * Minecraft's getLevel gives null for a dimension it lacks.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key,
                key == Level.OVERWORLD ? worldFolder : new File(worldFolder, key.m_135782_().getPath())));
    }

    public PlayerList m_6846_() { return playerList; }

    public PlayerList getPlayerList() { return m_6846_(); }

    public Path m_129843_(net.minecraft.world.level.storage.LevelResource resource) {
        return worldFolder.toPath().resolve(resource.getId());
    }

    public void tickServer() {
        for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) level.tick();
    }

    /** Writes level.dat, every level's saved data and the online players' data. */
    public void saveEverything() {
        ServerLevel overworld = m_129783_();
        CompoundTag data = new CompoundTag();
        // Only times and weather go into level.dat here; Minecraft keeps far more there.
        data.m_128356_("DayTime", overworld.m_46468_());
        data.m_128356_("Time", overworld.m_46467_());
        data.m_128379_("raining", overworld.m_46471_());
        data.m_128379_("thundering", overworld.isThundering());
        try {
            NbtIo.write(data, new File(worldFolder, "level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        levels.values().forEach(level -> level.m_8895_().save());
        playerList.getPlayers().forEach(playerList::save);
    }
}
