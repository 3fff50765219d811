/*
 * A one-shot completion cell. finish records a result or failure under the task's lock and then
 * runs, outside the lock, the actions that whenComplete queued earlier. A whenComplete that
 * arrives after completion runs its action at once on the calling thread. addListener and
 * continueWithTask are both built on whenComplete. A chain is linked by finishing the next task
 * when the continuation's own returned task completes.
 */
package tasks;

import continuation.TaskContinuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Work that completes once, with a result or a failure. */
public final class Task {
    /**
     * Actions queued before completion; guarded by this, and finish copies it under the lock.
     */
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    public Object result;
    public Exception failure;

    public static Task forResult(Object result) {
        Task task = new Task();
        task.finish(result, null);
        return task;
    }

    /**
     * Package-private, so only code in this package, such as TaskSource, completes a task; a
     * second call throws IllegalStateException.
     */
    void finish(Object result, Exception failure) {
        List<Runnable> actions;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.failure = failure;
            // The copy lets the actions run without the lock held, so a slow action or one that
            // adds more listeners does not block other threads on this task.
            actions = new ArrayList<>(waiting);
        }
        for (Runnable action : actions) {
            action.run();
        }
    }

    private void whenComplete(Runnable action) {
        synchronized (this) {
            if (!complete) {
                waiting.add(action);
                return;
            }
        }
        // Already complete: the action runs synchronously on the caller's thread.
        action.run();
    }

    /**
     * Tells a CompletionListener and a ResultListener of success and a FailureListener of failure;
     * one listener may be all three.
     */
    public void addListener(Object listener) {
        whenComplete(() -> {
            // A set failure takes priority: only a FailureListener hears, even if result is
            // non-null.
            if (failure != null) {
                if (listener instanceof FailureListener) {
                    ((FailureListener) listener).onFailure(failure);
                }
                return;
            }
            if (listener instanceof CompletionListener) {
                ((CompletionListener) listener).onSuccess();
            }
            if (listener instanceof ResultListener) {
                ((ResultListener) listener).onResult(result);
            }
        });
    }

    /** Runs the continuation on the executor after this task; the task it gives ends the chain. */
    public Task continueWithTask(Executor executor, TaskContinuation continuation) {
        Task next = new Task();
        whenComplete(() -> executor.execute(() -> {
            try {
                Task then = continuation.then(this);
                // next ends with whatever the continuation's own task ends with, whether a result
                // or a failure.
                then.whenComplete(() -> next.finish(then.result, then.failure));
            } catch (Exception e) {
                // An exception from the continuation fails next instead of escaping on the
                // executor's thread.
                next.finish(null, e);
            }
        }));
        return next;
    }
}
