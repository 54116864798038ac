package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's PlayerList: the players online, and each one's data in playerdata/. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final File playerData;

    public PlayerList(File worldFolder) { this.playerData = new File(worldFolder, "playerdata"); }

    public List<ServerPlayer> m_11314_() { return players; }

    public List<ServerPlayer> getPlayers() { return m_11314_(); }

    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : players) player.m_5661_(message, overlay);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) { m_240416_(message, overlay); }

    /** Reads the player's saved data; false for a player new to this world. */
    public boolean load(ServerPlayer player) {
        try {
            // Reads only the player's own file; Minecraft's load returns the tag and gives the
            // single-player host the player data kept in level.dat.
            CompoundTag tag = NbtIo.read(file(player));
            if (tag == null) return false;
            player.load(tag);
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(ServerPlayer player) {
        try {
            NbtIo.write(player.saveWithoutId(new CompoundTag()), file(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File file(ServerPlayer player) { return new File(playerData, player.m_20148_() + ".dat"); }
}
