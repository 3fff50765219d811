/*
 * Bridges an Android OutcomeReceiver to a Resumable. The first result or error resumes the
 * continuation, and the inherited boolean flag, flipped by compareAndSet, drops every later
 * outcome.
 */
package app.locale;

import android.os.OutcomeReceiver;

import compat.CompatUtils;

import coroutines.Resumable;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final Resumable continuation;

    public ContinuationReceiver(Resumable continuation) {
        super(false);
        this.continuation = continuation;
    }

    /**
     * Errors are wrapped by CompatUtils.failure before resuming, unlike plain results.
     */
    public final void onError(Throwable error) {
        if (compareAndSet(false, true)) {
            continuation.resume(CompatUtils.failure(error));
        }
    }

    public final void onResult(Object result) {
        if (compareAndSet(false, true)) {
            continuation.resume(result);
        }
    }

    @Override
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ')';
    }
}
