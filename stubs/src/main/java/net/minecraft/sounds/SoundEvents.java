package net.minecraft.sounds;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's SoundEvents: the sounds the mod plays, each named by its field. */
public class SoundEvents {
    /**
     * Each id is the field's name, not a resource location as in Minecraft.
     */
    public static final SoundEvent f_11668_ = new SoundEvent("f_11668_");
    public static final SoundEvent f_11887_ = new SoundEvent("f_11887_");
    public static final SoundEvent f_12088_ = new SoundEvent("f_12088_");
    public static final SoundEvent f_12363_ = new SoundEvent("f_12363_");
    public static final SoundEvent f_12442_ = new SoundEvent("f_12442_");
    public static final SoundEvent f_12599_ = new SoundEvent("f_12599_");
    public static final SoundEvent f_12601_ = new SoundEvent("f_12601_");
    public static final SoundEvent f_12614_ = new SoundEvent("f_12614_");
    public static final SoundEvent f_12627_ = new SoundEvent("f_12627_");
    public static final SoundEvent f_12631_ = new SoundEvent("f_12631_");
    public static final SoundEvent f_12632_ = new SoundEvent("f_12632_");
    public static final Holder<SoundEvent> f_12355_ = Holder.direct(new SoundEvent("f_12355_"));
}
