// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch: only what the mod calls, written from its calls.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.animation.types.StaticAnimation;

public abstract class LivingEntityPatch<T extends LivingEntity> {
    /** No renderer and no animation player: nothing to play. */
    public void playAnimationSynchronized(StaticAnimation animation, float transitionTime) {
    }
}
