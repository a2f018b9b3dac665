// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer: the type of a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
