package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Stand-in for Minecraft's ButtonBlock. */
public class ButtonBlock extends Block {
    public static final BooleanProperty f_51045_ = BooleanProperty.create("powered");

    public ButtonBlock(String id) {
        super(id, false);
        // Only powered is defined here, while Minecraft's button state also has facing and face.
        define(f_51045_, false);
    }
}
