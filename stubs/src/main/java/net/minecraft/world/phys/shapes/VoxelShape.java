// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape: a block's shape as one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }
}
