package queue;

import continuation.TaskContinuation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.Task;

/** Runs its work in order on one background thread; each piece is chained after the tail. */
public final class SerialWorker {
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Task tail = Task.forResult(null);

    public Task submit(Runnable work) {
        synchronized (lock) {
            return tail = tail.continueWithTask(executor, new TaskContinuation(0, work));
        }
    }
}
