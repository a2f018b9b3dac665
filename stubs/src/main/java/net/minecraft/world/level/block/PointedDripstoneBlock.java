// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.PointedDripstoneBlock: its two state properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class PointedDripstoneBlock extends Block {
    public static final DirectionProperty f_154009_ = DirectionProperty.m_156003_("vertical_direction", Direction.UP, Direction.DOWN);
    public static final EnumProperty<DripstoneThickness> f_154010_ = EnumProperty.m_61587_("thickness", DripstoneThickness.class);

    public PointedDripstoneBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only these two are registered here, while the game's pointed dripstone also has a
        // waterlogged property.
        builder.m_61104_(f_154009_, f_154010_);
    }
}
