// Stand-in for Epic Fight's yesman.epicfight.gameasset.Animations: only what the mod calls, written from its calls.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class Animations {
    public static final StaticAnimation BIPED_ROLL_BACKWARD = new StaticAnimation();
}
