// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.eventbus.EventBus: only what the mod calls, written from its calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, Type genericFilter, EventPriority priority, Consumer<Event> call) {}

    // Copy-on-write so a listener may add listeners while an event is being posted.
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method m : owner.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event argument");
            }
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(m.getParameterTypes()[0], genericFilter(m), m.getAnnotation(SubscribeEvent.class).priority(),
                    event -> invoke(m, receiver, event)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Failed to resolve the event type of listener " + listener);
        }
        add(new Listener(type, null, EventPriority.NORMAL, event -> ((Consumer<Event>) listener).accept(event)));
    }

    // Listeners run by priority, and in the order they were added within one priority.
    private void add(Listener listener) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().compareTo(listener.priority()) <= 0) {
            i++;
        }
        listeners.add(i, listener);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            // Stops at the first cancellation, so no later listener sees a cancelled event;
            // Forge's bus instead skips only listeners that did not subscribe with
            // receiveCanceled.
            if (event.isCanceled()) {
                break;
            }
            if (!l.eventType().isInstance(event)) {
                continue;
            }
            if (l.genericFilter() != null && !l.genericFilter().equals(((GenericEvent<?>) event).getGenericType())) {
                continue;
            }
            l.call().accept(event);
        }
        return event.isCanceled();
    }

    // Stand-in only: drops every listener, so a host started again in the same JVM starts clean.
    public void clear() {
        listeners.clear();
        registered.clear();
    }

    // The X of a parameter declared as SomeGenericEvent<X>; null when not generic or a wildcard.
    private static Type genericFilter(Method m) {
        if (!GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])
                || !(m.getGenericParameterTypes()[0] instanceof ParameterizedType p)) {
            return null;
        }
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType raw) {
            return raw.getRawType();
        }
        return arg instanceof Class<?> ? arg : null;
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
