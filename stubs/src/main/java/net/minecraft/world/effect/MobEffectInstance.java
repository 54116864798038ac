package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffectInstance: an effect with its duration (-1 for ever) and amplifier. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffect getEffect() { return effect; }

    public int getAmplifier() { return amplifier; }

    public int m_19557_() { return duration; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        // Only counts down here; Minecraft also applies the effect each tick.
        if (duration > 0) duration--;
        return duration != 0;
    }

    @Override
    public String toString() { return effect + " " + amplifier + " (" + (duration < 0 ? "infinite" : duration + " ticks") + ")"; }
}
