package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import host.Out;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** Stand-in for Minecraft's ServerLevel: a dimension of the server, its saved data and its tick. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File folder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
    }

    public MinecraftServer m_7654_() { return server; }

    public MinecraftServer getServer() { return m_7654_(); }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public void m_8615_(long dayTime) { this.dayTime = dayTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    /**
     * clearTime and rainTime are ignored, so the weather never changes by itself as it does in
     * Minecraft.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        if (raining != this.raining || thundering != this.thundering) {
            Out.print("[weather] " + (thundering ? "thunder" : raining ? "rain" : "clear"));
        }
        this.raining = raining;
        this.thundering = thundering;
    }

    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        m_8606_(clearTime, rainTime, raining, thundering);
    }

    public Entity m_8791_(UUID uuid) {
        return entities.stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /** LevelTickEvent START, every entity, each player's PlayerTickEvent START and END, LevelTickEvent END, then time +1. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        // START and END are posted back to back after every entity has ticked; in Forge they wrap
        // each player's own tick.
        for (ServerPlayer player : players()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
        gameTime++;
        dayTime++;
    }
}
