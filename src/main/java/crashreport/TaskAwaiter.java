package crashreport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tasks.Task;

import webview.support.ProxyHandler;

public final class TaskAwaiter {
    /** How long a crashing thread waits for its report before it goes on to die. */
    public static final long TIMEOUT_SECONDS = 4;

    /** Waits for the task and gives its result; throws its failure, or TimeoutException. */
    public static Object await(Task task) throws InterruptedException, ExecutionException, TimeoutException {
        ProxyHandler latch = new ProxyHandler(22);
        task.addListener(latch);
        if (!((CountDownLatch) latch.payload).await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw new TimeoutException();
        }
        if (task.failure != null) {
            throw new ExecutionException(task.failure);
        }
        return task.result;
    }
}
