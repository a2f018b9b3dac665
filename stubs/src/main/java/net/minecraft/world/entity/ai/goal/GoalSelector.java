// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.GoalSelector: runs a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class GoalSelector {
    private record Wrapped(int priority, Goal goal, boolean[] running) {
    }

    private final List<Wrapped> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal, new boolean[1]));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    /** Stops goals that may not go on, starts the most urgent ones whose flags are free, ticks the running ones. */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running[0] && !w.goal.m_8045_()) {
                w.running[0] = false;
                w.goal.m_8041_();
            }
        }
        EnumSet<Goal.Flag> taken = EnumSet.noneOf(Goal.Flag.class);
        for (Wrapped w : goals) {
            if (w.running[0]) {
                taken.addAll(w.goal.m_7684_());
            } else if (w.goal.m_7684_().stream().noneMatch(taken::contains) && w.goal.m_8036_()) {
                w.running[0] = true;
                taken.addAll(w.goal.m_7684_());
                w.goal.m_8056_();
            }
        }
        for (Wrapped w : goals) {
            if (w.running[0]) w.goal.m_8037_();
        }
    }
}
