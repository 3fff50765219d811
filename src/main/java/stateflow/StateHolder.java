package stateflow;

import flowsupport.Symbols;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Holds one state that is changed by compare-and-set; null is kept as Symbols.NULL. */
public final class StateHolder {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    private volatile Object state;

    public StateHolder(Object initial) {
        state = initial == null ? Symbols.NULL : initial;
    }

    public boolean compareAndSet(Object expected, Object update) {
        return UPDATER.compareAndSet(this, expected, update);
    }
}
