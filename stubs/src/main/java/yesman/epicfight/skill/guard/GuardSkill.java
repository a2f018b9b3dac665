// Stand-in for Epic Fight's yesman.epicfight.skill.guard.GuardSkill: only what the mod calls, written from its calls.
package yesman.epicfight.skill.guard;

import yesman.epicfight.skill.Skill;

public class GuardSkill extends Skill {
}
