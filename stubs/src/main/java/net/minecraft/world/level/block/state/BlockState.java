// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: a block with its property values.
// Every combination exists once (made by the block's StateDefinition), so states compare by identity.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Pairs a block with its property values: getters read that map, m_61124_ looks up the table of
 * sibling states that StateDefinition fills in, and behaviour queries read the block's properties
 * or hand off to the block.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    Map<Property<?>, Map<Comparable<?>, BlockState>> neighbours;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Comparable<?>, BlockState> options = neighbours.get(property);
        if (options == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        BlockState state = options.get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return state;
    }

    public boolean m_60795_() {
        return owner.properties.air;
    }

    /** Water for a liquid block and for a waterlogged one. */
    public FluidState m_60819_() {
        boolean waterlogged = Boolean.TRUE.equals(values.get(BlockStateProperties.f_61362_));
        // Any liquid block yields water here, unlike Minecraft, where the block supplies its own
        // fluid state, so lava stays lava.
        return owner.properties.liquid || waterlogged ? Fluids.f_76193_.m_76145_() : Fluids.f_76191_.m_76145_();
    }

    public boolean m_280555_() {
        return owner.properties.hasCollision;
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    public boolean m_247087_() {
        return owner.properties.replaceable || m_60795_();
    }

    public boolean m_60815_() {
        return owner.properties.canOcclude && !m_60795_();
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties.destroyTime;
    }

    /** A full solid block holds things on its faces and conducts redstone. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Ignores the level, position and face, unlike Minecraft, which tests the block's support
        // shape on the given face.
        return m_60815_() && owner.properties.hasCollision;
    }

    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return m_60783_(level, pos, Direction.UP);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return owner.m_7898_(this, level, pos);
    }

    /** Forge: whether fire catches on this face; no stand-in block burns. */
    public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) {
        return false;
    }

    public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.m_6378_(this, level, pos, direction);
    }

    public void m_60682_(Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
        owner.m_7892_(this, level, pos, entity);
    }

    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        owner.m_6810_(this, level, pos, newState, isMoving);
    }

    public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        owner.m_6807_(this, level, pos, oldState, isMoving);
    }

    public void m_60690_(Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        owner.m_6861_(this, level, pos, block, fromPos, isMoving);
    }

    public BlockState m_60728_(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return owner.m_7417_(this, direction, neighbour, level, pos, neighbourPos);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            s.append('[');
            values.forEach((p, v) -> s.append(p.m_61080_()).append('=').append(v.toString().toLowerCase()).append(','));
            s.setCharAt(s.length() - 1, ']');
        }
        return s.toString();
    }
}
