package progress;

/** A state of progress; the subclasses say how setState may replace it. */
public class ProgressState {
    public final int level;

    public ProgressState(int level) {
        this.level = level;
    }
}
