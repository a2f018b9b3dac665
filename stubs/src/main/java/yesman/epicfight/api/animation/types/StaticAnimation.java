// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.StaticAnimation: the type of Animations' constants.
package yesman.epicfight.api.animation.types;

public class StaticAnimation {
}
