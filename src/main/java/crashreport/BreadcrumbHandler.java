package crashreport;

/** Receives analytics events as breadcrumbs of its crash log. */
public final class BreadcrumbHandler {
    public final CrashLog log;

    public BreadcrumbHandler(CrashLog log) {
        this.log = log;
    }
}
