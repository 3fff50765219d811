/*
 * A Future that also accepts a listener Runnable plus the Executor to run it on.
 */
package async;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ObservableFuture extends Future {
    void addListener(Runnable runnable, Executor executor);
}
