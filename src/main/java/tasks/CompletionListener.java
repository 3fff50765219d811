/*
 * Told of a Task's success; addListener calls it before onResult.
 */
package tasks;

public interface CompletionListener {
    void onSuccess();
}
