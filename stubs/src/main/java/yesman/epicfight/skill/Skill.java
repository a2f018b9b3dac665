// Stand-in for Epic Fight's yesman.epicfight.skill.Skill: the kind of skill a player patch can hold.
package yesman.epicfight.skill;

public abstract class Skill {
}
