// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch: only what the mod calls, written from its calls.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
}
