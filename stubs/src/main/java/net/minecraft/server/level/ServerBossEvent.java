package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import host.Out;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** Stand-in for Minecraft's ServerBossEvent: a boss bar shown to the players added to it. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) Out.print("[boss bar] shown: " + describe());
    }

    public void m_7706_() {
        if (!players.isEmpty()) Out.print("[boss bar] hidden");
        players.clear();
    }

    @Override
    public void m_6456_(Component name) {
        // Only the plain text is compared, and a change of progress is never reported here, unlike
        // Minecraft, which updates its players on both.
        boolean changed = !name.getString().equals(this.name.getString());
        super.m_6456_(name);
        if (changed && !players.isEmpty()) Out.print("[boss bar] " + describe());
    }

    public Set<ServerPlayer> getPlayers() { return players; }

    private String describe() { return name.getString() + String.format(" (%.0f%%)", progress * 100); }
}
