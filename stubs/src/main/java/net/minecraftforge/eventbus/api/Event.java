// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.eventbus.api.Event: only what the mod calls, written from its calls.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public Event() {}

    // Cancelable when this class or a superclass carries @Cancelable.
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null && c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }
}
