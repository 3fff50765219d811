package progress;

/** Only a state with a higher level replaces it. */
public final class LeveledState extends ProgressState {
    public LeveledState(int level) {
        super(level);
    }
}
