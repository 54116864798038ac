package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** Stand-in for Minecraft's DoorBlock: two halves, open or shut. */
public class DoorBlock extends Block {
    public static final BooleanProperty f_52727_ = BooleanProperty.create("open");
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.create("half", DoubleBlockHalf.class);

    public DoorBlock(String id) {
        super(id, false);
        define(f_52727_, false);
        // Only open and half are defined here, while Minecraft's door also has facing, hinge and
        // powered.
        define(f_52730_, DoubleBlockHalf.LOWER);
    }
}
