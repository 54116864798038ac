package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffects: the effects the mod gives, each named by its field. */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("f_19596_");
    public static final MobEffect f_19598_ = new MobEffect("f_19598_");
    public static final MobEffect f_19600_ = new MobEffect("f_19600_");
    public static final MobEffect f_19606_ = new MobEffect("f_19606_");
    public static final MobEffect f_19619_ = new MobEffect("f_19619_");
}
