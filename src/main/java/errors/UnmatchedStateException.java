package errors;

/** A state change that no rule allows. */
public final class UnmatchedStateException extends IllegalStateException {
}
