package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvent: a sound, named by its id. */
public class SoundEvent {
    private final String id;

    public SoundEvent(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
