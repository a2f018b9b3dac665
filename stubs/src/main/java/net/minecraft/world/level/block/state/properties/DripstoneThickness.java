// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.DripstoneThickness.
package net.minecraft.world.level.block.state.properties;

public enum DripstoneThickness { TIP_MERGE, TIP, FRUSTUM, MIDDLE, BASE }
