package crashreport;

import crashsettings.SettingsProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;

import tasks.Task;

/** Writes a report of an uncaught exception, its thread and its time into the controller's files. */
public final class CrashHandlingTask {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable exception;
    public final Thread thread;
    public final SettingsProvider settings;

    public CrashHandlingTask(CrashController controller, long timestamp, Throwable exception, Thread thread,
            SettingsProvider settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.exception = exception;
        this.thread = thread;
        this.settings = settings;
    }

    /** Gives a task that holds the report file. */
    public Task call() throws Exception {
        File report = new File(controller.files.directory, "crash-" + timestamp + ".txt");
        try (Writer out = new FileWriter(report)) {
            out.write("thread: " + thread.getName() + "\ntime: " + timestamp + "\n");
            exception.printStackTrace(new PrintWriter(out));
        }
        return Task.forResult(report);
    }
}
