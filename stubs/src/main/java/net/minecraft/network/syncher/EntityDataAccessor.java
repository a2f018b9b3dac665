// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataAccessor: a key into an entity's synced data.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
