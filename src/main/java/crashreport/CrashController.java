package crashreport;

import files.FileStore;

import queue.Workers;

/** Handles crashes: reports go into files, work runs on the workers. */
public final class CrashController {
    public final FileStore files;
    public final Workers workers;

    public CrashController(FileStore files, Workers workers) {
        this.files = files;
        this.workers = workers;
    }
}
