package net.minecraft.server.level;

import host.Out;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ServerPlayer: what is sent to it reaches its client while it is connected. */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /**
     * Messages and sounds are printed while connected and dropped otherwise; Minecraft sends them
     * as packets.
     */
    private boolean connected() { return f_8906_ != null && f_8906_.f_9742_.isConnected(); }

    @Override
    public void m_213846_(Component message) {
        if (connected()) Out.print("[chat] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (connected()) Out.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (connected()) Out.print("[sound] " + sound + " (" + source.name().toLowerCase() + ", to the player)");
    }
}
