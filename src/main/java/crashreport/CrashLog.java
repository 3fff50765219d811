package crashreport;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import queue.Workers;

/** A crash log: its start time and its breadcrumbs, each "timestamp message". */
public final class CrashLog {
    public final long startTime = System.currentTimeMillis();
    public final Workers workers;
    public final List<String> breadcrumbs = Collections.synchronizedList(new ArrayList<>());

    public CrashLog(Workers workers) {
        this.workers = workers;
    }
}
