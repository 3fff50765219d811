/*
 * Owns a fresh Task and completes it with a result; a second setResult throws.
 */
package tasks;

/** Completes its task. */
public final class TaskSource {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.finish(result, null);
    }
}
