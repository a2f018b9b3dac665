// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.ModelPart: a part of a model; no geometry is kept.
package net.minecraft.client.model.geom;

public final class ModelPart {
}
