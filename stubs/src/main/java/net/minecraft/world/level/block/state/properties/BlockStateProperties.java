// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.BlockStateProperties: shared properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Shared property instances that blocks pass to their state builders.
 */
public class BlockStateProperties {
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156003_("facing", Direction.NORTH, Direction.EAST,
            Direction.SOUTH, Direction.WEST);
    public static final EnumProperty<AttachFace> f_61376_ = EnumProperty.m_61587_("face", AttachFace.class);
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
}
