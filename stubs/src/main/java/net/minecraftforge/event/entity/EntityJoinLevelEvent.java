// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.event.entity.EntityJoinLevelEvent: only what the mod calls, written from its calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

// Posted on the Forge bus when an entity is added to a level; cancelling keeps it out.
@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    private final Level level;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
