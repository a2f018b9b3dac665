// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.RelativeMovement: which parts of a teleport are relative.
// The mod passes none, so no value is written.
package net.minecraft.world.entity;

public enum RelativeMovement {
}
