// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.EpicFightCapabilities: only what the mod calls, written from its calls.
package yesman.epicfight.world.capabilities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

import java.util.Map;
import java.util.WeakHashMap;

public class EpicFightCapabilities {
    private static final Map<Entity, LivingEntityPatch<?>> PATCHES = new WeakHashMap<>();

    /** The entity's one patch (made on first use; players only), or null when it is not of the asked type. */
    public static synchronized <T> T getEntityPatch(Entity entity, Class<T> type) {
        LivingEntityPatch<?> patch = PATCHES.get(entity);
        if (patch == null) {
            if (entity instanceof ServerPlayer) {
                patch = new ServerPlayerPatch();
            } else if (entity instanceof Player) {
                patch = new PlayerPatch<Player>() {
                };
            } else {
                return null;
            }
            PATCHES.put(entity, patch);
        }
        return type.isInstance(patch) ? type.cast(patch) : null;
    }
}
