// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos: a block's integer position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos m_274446_(Vec3 v) {
        return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** Packs x, z (26 bits each) and y (12 bits) into a long, as the game stores positions. */
    public long m_121878_() {
        long mask = (1L << XZ_BITS) - 1;
        return ((m_123341_() & mask) << (XZ_BITS + Y_BITS)) | ((m_123343_() & mask) << Y_BITS)
                | (m_123342_() & ((1L << Y_BITS) - 1));
    }

    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_5484_(Direction dir, int n) {
        return m_7918_(dir.m_122429_() * n, dir.m_122430_() * n, dir.m_122431_() * n);
    }

    public BlockPos m_121945_(Direction dir) {
        return m_5484_(dir, 1);
    }

    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    /** Squared distance from the block's centre to a point. */
    public double m_203193_(Vec3 v) {
        double dx = m_123341_() + 0.5 - v.f_82479_, dy = m_123342_() + 0.5 - v.f_82480_, dz = m_123343_() + 0.5 - v.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
