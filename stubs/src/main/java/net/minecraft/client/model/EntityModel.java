// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.EntityModel: only what the mod calls, written from its calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** An entity's model; nothing is drawn, so it holds nothing. */
public abstract class EntityModel<T extends Entity> {
}
