package progress;

/** Any state replaces it. */
public final class ResettableState extends ProgressState {
    public ResettableState(int level) {
        super(level);
    }
}
