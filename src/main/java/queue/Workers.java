package queue;

/** The workers of crash reporting. */
public final class Workers {
    public final SerialWorker commonWorker = new SerialWorker();
}
