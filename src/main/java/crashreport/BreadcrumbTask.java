package crashreport;

/** Writes one breadcrumb with its timestamp into the crash log's breadcrumb store. */
public final class BreadcrumbTask implements Runnable {
    public final CrashLog log;
    public final long timestamp;
    public final String message;
    public final int kind;

    public BreadcrumbTask(CrashLog log, long timestamp, String message, int kind) {
        this.log = log;
        this.timestamp = timestamp;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        log.breadcrumbs.add(timestamp + " " + message);
    }
}
