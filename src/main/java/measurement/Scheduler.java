/*
 * The executor's thread factory records the thread it makes, and checkOnThread compares the caller
 * with it.
 */
package measurement;

import component.Component;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Measurement's worker thread; some calls must run on it. */
public final class Scheduler extends Component {
    /**
     * Volatile so that other threads see it; it stays null until the first task starts, so
     * checkOnThread fails before then.
     */
    private volatile Thread thread;
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(work -> thread = new Thread(work, "measurement-worker"));

    public Scheduler(Object host) {
        super(host);
    }

    public void checkOnThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
