package net.minecraft.client.player;

import host.Out;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's LocalPlayer: the client's own player; its messages show in chat. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) { super(level); }

    @Override
    public void m_213846_(Component message) { Out.print("[chat] " + message.getString()); }
}
