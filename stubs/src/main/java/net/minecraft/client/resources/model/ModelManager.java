// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelManager: only passed to layers; no models are loaded.
package net.minecraft.client.resources.model;

public class ModelManager {
}
