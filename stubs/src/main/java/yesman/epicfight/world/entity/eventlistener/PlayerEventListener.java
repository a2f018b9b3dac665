// Stand-in for Epic Fight's yesman.epicfight.world.entity.eventlistener.PlayerEventListener: only what the mod calls, written from its calls.
package yesman.epicfight.world.entity.eventlistener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/** Listeners per event type, one per UUID. Only Epic Fight itself fires them (triggerEvents, from the player's patch). */
public class PlayerEventListener {
    private final Map<EventType<?>, Map<UUID, Consumer<?>>> listeners = new HashMap<>();

    /** A later listener with the same UUID replaces the earlier one. */
    public <T extends PlayerEvent<?>> void addEventListener(EventType<T> type, UUID uuid, Consumer<T> listener) {
        listeners.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(uuid, listener);
    }

    /** Runs the type's listeners on the event; true when one of them cancelled it. */
    @SuppressWarnings("unchecked")
    public <T extends PlayerEvent<?>> boolean triggerEvents(EventType<T> type, T event) {
        for (Consumer<?> listener : listeners.getOrDefault(type, Map.of()).values()) {
            ((Consumer<T>) listener).accept(event);
        }
        return event.isCanceled();
    }

    public static class EventType<T extends PlayerEvent<?>> {
        public static final EventType<TakeDamageEvent.Attack> TAKE_DAMAGE_EVENT_ATTACK = new EventType<>();
        public static final EventType<StaminaConsumeEvent> STAMINA_CONSUME_EVENT = new EventType<>();
    }
}
