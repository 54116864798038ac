package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's Attributes, named as the mod's own comments and modifiers name them. */
public class Attributes {
    public static final Attribute f_22277_ = new Attribute("follow_range", 16.0);
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.25);
    public static final Attribute f_22281_ = new Attribute("attack_damage", 2.0);
    public static final Attribute f_22285_ = new Attribute("armor_toughness", 0.0);
}
