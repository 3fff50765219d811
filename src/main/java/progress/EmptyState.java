package progress;

/** No progress yet: any state replaces it. */
public final class EmptyState extends ProgressState {
    public static final EmptyState INSTANCE = new EmptyState();

    private EmptyState() {
        super(0);
    }
}
