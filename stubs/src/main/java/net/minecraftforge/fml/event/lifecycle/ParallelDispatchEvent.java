// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent: only what the mod calls, written from its calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    // Queued work runs after every listener of the event has run, when the host calls runEnqueuedWork().
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            runnable.run();
            done.complete(null);
        });
        return done;
    }

    // Stand-in only: the host runs the queued work, in order, after posting the event.
    public void runEnqueuedWork() {
        List<Runnable> queued = new ArrayList<>(work);
        work.clear();
        queued.forEach(Runnable::run);
    }
}
