// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.Shapes.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/**
 * Makes single-box shapes; m_83144_ reuses one unit cube.
 */
public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new AABB(x1, y1, z1, x2, y2, z2));
    }
}
