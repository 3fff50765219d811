package progress;

/** The end: nothing replaces it. */
public final class FinalState extends ProgressState {
    public FinalState(int level) {
        super(level);
    }
}
