package continuation;

import crashreport.CrashHandlingTask;

import tasks.Task;

/** What runs after a task: kind 12 handles a crash, any other kind runs its Runnable. */
public final class TaskContinuation {
    public final int kind;
    public final Object work;

    public TaskContinuation(int kind, Object work) {
        this.kind = kind;
        this.work = work;
    }

    public Task then(Task previous) throws Exception {
        if (kind == 12) {
            return ((CrashHandlingTask) work).call();
        }
        ((Runnable) work).run();
        return Task.forResult(null);
    }
}
