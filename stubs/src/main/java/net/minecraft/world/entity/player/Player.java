package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player: a game mode, messages and sounds meant for this player alone. */
public abstract class Player extends LivingEntity {
    private boolean creative;
    private boolean spectator;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        addAttribute(Attributes.f_22279_, 0.1);
        addAttribute(Attributes.f_22281_, 1.0);
    }

    public boolean m_7500_() { return creative; }

    public boolean m_5833_() { return spectator; }

    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
    }

    /** Shows the message in chat, or above the hotbar when actionBar is set. */
    public void m_5661_(Component message, boolean actionBar) { }

    /**
     * Empty here, as is m_5661_, so the player sees and hears nothing, unlike Minecraft.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { }

    @Override
    public String toString() { return "player" + super.toString().substring(getType().toString().length()); }
}
