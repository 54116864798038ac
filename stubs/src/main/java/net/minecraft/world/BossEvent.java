package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's BossEvent: a boss bar's name, colour, style and progress. */
public abstract class BossEvent {
    /**
     * Only the values the mod uses; Minecraft defines more colours and overlays.
     */
    public enum BossBarColor { RED }

    public enum BossBarOverlay { NOTCHED_10 }

    protected Component name;
    protected float progress = 1.0F;
    protected final BossBarColor color;
    protected final BossBarOverlay overlay;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() { return name; }

    public void m_142711_(float progress) { this.progress = progress; }

    public void m_6456_(Component name) { this.name = name; }
}
