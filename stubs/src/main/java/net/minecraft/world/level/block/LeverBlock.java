package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Stand-in for Minecraft's LeverBlock. */
public class LeverBlock extends Block {
    public static final BooleanProperty f_54622_ = BooleanProperty.create("powered");

    public LeverBlock(String id) {
        super(id, false);
        // Only powered is defined here, while Minecraft's lever state also has facing and face.
        define(f_54622_, false);
    }
}
