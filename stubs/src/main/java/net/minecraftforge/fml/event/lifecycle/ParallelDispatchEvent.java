// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.Event;

/**
 * A lifecycle event that Forge dispatches on worker threads. Here it is posted on the loading
 * thread, and enqueued work runs at once, in order.
 */
public class ParallelDispatchEvent extends Event {
    public ParallelDispatchEvent() {
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // A failure propagates, as a failed setup task stops loading.
        work.run();
        return CompletableFuture.completedFuture(null);
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        return CompletableFuture.completedFuture(work.get());
    }
}
