/*
 * Robolectric tests for ProxyHandler as it bridges into crash reporting and analytics. They cover
 * breadcrumbs made from analytics events, and crash reports written on uncaught exceptions with a
 * timeout. They also cover reading cached settings and routing log lines by level and flags. The
 * rest record screen views on the analytics scheduler and log events and network responses. One
 * Analytics over the test application is shared by the tests in an instance. Some calls are
 * expected to throw IllegalStateException in the wrong setup, such as logging before
 * analytics.start or recording a screen view from the test thread.
 */
package webview.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Log;

import crashreport.BreadcrumbHandler;
import crashreport.CrashController;
import crashreport.CrashLog;
import crashreport.TaskAwaiter;

import files.FileStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import measurement.Analytics;
import measurement.LogForwarder;
import measurement.TagState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import queue.Workers;

@RunWith(RobolectricTestRunner.class)
public class CrashAndMeasurementTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Analytics analytics = new Analytics(RuntimeEnvironment.getApplication());

    /**
     * Formats each log item as its Log priority and message; e.g. an error line gives 6 error: a.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }

    @Test
    public void analyticsEventsBecomeBreadcrumbsOnceAHandlerIsSet() throws Exception {
        Workers workers = new Workers();
        CrashLog log = new CrashLog(workers);
        ProxyHandler receiver = new ProxyHandler(0, false);
        Bundle params = new Bundle();
        params.putString("fruit_name", "apple");
        // Logged before any listener is set, so this event must not become a breadcrumb.
        receiver.logAnalyticsEvent(params, "dropped");
        receiver.setAnalyticsListener(new BreadcrumbHandler(log));
        receiver.logAnalyticsEvent(params, "select_content");

        // Waits on an empty task submitted to the common worker before reading the breadcrumbs.
        TaskAwaiter.await(workers.commonWorker.submit(() -> { }));
        assertEquals(1, log.breadcrumbs.size());
        // Expects a number, the $A$: marker, then the event name and its parameters as JSON.
        assertTrue(log.breadcrumbs.get(0).matches(
                "\\d+ \\$A\\$:\\{\"name\":\"select_content\",\"parameters\":\\{\"fruit_name\":\"apple\"}}"));
    }

    @Test
    public void uncaughtExceptionIsReportedBeforeTheThreadGoesOnUnlessItTimesOut() throws Exception {
        File dir = folder.newFolder();
        CrashController controller = new CrashController(new FileStore(dir), new Workers());
        ProxyHandler handler = new ProxyHandler(0, controller);
        handler.handleUncaughtException(null, Thread.currentThread(), new IllegalStateException("boom"));
        // The first report is the single file in the store directory and starts with the thread
        // name and a time line.
        String report = Files.readString(dir.listFiles()[0].toPath());
        assertTrue(report.startsWith("thread: " + Thread.currentThread().getName() + "\ntime: "));
        assertTrue(report.contains("IllegalStateException: boom"));

        // Keeps the common worker busy, so the next report cannot be written in time and the
        // handler times out.
        CountDownLatch stuck = new CountDownLatch(1);
        controller.workers.commonWorker.submit(() -> {
            try {
                stuck.await();
            } catch (InterruptedException ignored) {
            }
        });
        handler.handleUncaughtException(null, Thread.currentThread(), new IllegalStateException("late"));
        // Priority 6 is Log.ERROR; no second report file is written after the timeout.
        assertTrue(logs("FirebaseCrashlytics").contains("6 Cannot send reports. Timed out while fetching settings."));
        assertEquals(1, dir.listFiles().length);
        // Releases the worker so its thread does not stay blocked after the test.
        stuck.countDown();
    }

    @Test
    public void cachedSettingsAreReadOrNull() throws Exception {
        File dir = folder.newFolder();
        ProxyHandler settings = new ProxyHandler(new FileStore(dir));
        // With no settings file yet, the read gives null.
        assertNull(settings.readCachedSettings());
        File file = new File(dir, "com.crashlytics.settings.json");
        Files.writeString(file.toPath(), "{\"cache_duration\":3600}");
        assertEquals(3600, settings.readCachedSettings().getInt("cache_duration"));
        Files.writeString(file.toPath(), "not json");
        // Unparseable content also gives null rather than throwing.
        assertNull(settings.readCachedSettings());
    }

    @Test
    public void logWithLevelPicksTheChannelByLevelAndFlags() {
        ProxyHandler log = new ProxyHandler(0, new LogForwarder(analytics));
        // Before analytics.start, logging throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> log.logWithLevel(3, "early", List.of(), false, false));
        analytics.start();
        log.logWithLevel(1, "debug", List.of(), false, false);
        log.logWithLevel(2, "error", List.of("a"), true, true);
        log.logWithLevel(2, "error", List.of("a", "b"), false, true);
        log.logWithLevel(5, "warning", List.of(1, 2, 3), false, false);
        log.logWithLevel(4, "verbose", List.of(), false, false);
        log.logWithLevel(7, "info", List.of(1, 2, 3, 4), false, false);
        // The main tag gets debug, the error without the first flag, verbose and info; arguments
        // are joined with comma-space, e.g. a and b give error: a, b.
        assertEquals(List.of("3 debug", "6 error: a, b", "2 verbose", "4 info"), logs("FA"));
        // Only the error with both flags true goes to the monitored tag.
        assertEquals(List.of("6 error: a"), logs("FA-monitored"));
        // The call with level 5 goes to the untracked tag at warning priority.
        assertEquals(List.of("5 warning: 1, 2, 3"), logs("FA-untracked"));
    }

    @Test
    public void screenViewIsRecordedOnTheWorkerUnlessBlockedAndExpires() throws Exception {
        ProxyHandler measurement = new ProxyHandler(0, analytics);
        analytics.start();
        Bundle params = new Bundle();
        params.putString("screen", "home");
        // From the test thread the call throws; the same call run on the scheduler's executor does
        // not.
        assertThrows(IllegalStateException.class, () -> measurement.recordScreenView(params, ""));

        analytics.blocked = true;
        // While analytics is blocked, recording leaves no last event.
        analytics.scheduler.executor.submit(() -> measurement.recordScreenView(params, "")).get();
        assertFalse(measurement.hasLastEvent());
        analytics.blocked = false;
        analytics.scheduler.executor.submit(() -> measurement.recordScreenView(params, "")).get();
        // The pending URI is auto?screen=home, built from the screen parameter.
        assertEquals("auto?screen=home", analytics.preferences.pendingUri.get());
        assertTrue(measurement.hasLastEvent());
        assertFalse(measurement.isSessionExpired());

        // Moving the pending timestamp 1,800,001 ms back, one past thirty minutes, makes the
        // session expired.
        analytics.preferences.pendingTimestamp.set(System.currentTimeMillis() - 1800001L);
        assertTrue(measurement.isSessionExpired());
    }

    @Test
    public void eventsResponsesAndTagStatesReachAnalytics() {
        ProxyHandler handler = new ProxyHandler(0, analytics);
        // An empty origin is accepted, while origin app throws IllegalStateException.
        handler.onEvent("", "crash", Bundle.EMPTY);
        assertThrows(IllegalStateException.class, () -> handler.onEvent("app", "crash", Bundle.EMPTY));
        handler.handleResponse("upload", 500, null, null, Map.of());
        // The empty-origin event is logged at info as origin auto, name _err; the 500 response
        // logs an upload failure at warning.
        assertEquals(List.of("4 Logging event: auto, _err, Bundle[{}]", "5 Network upload failed: upload, 500, null"),
                logs("FA"));

        // fromSingleChar maps 1 to GRANTED; a longer string or another character gives
        // UNINITIALIZED.
        assertEquals(TagState.GRANTED, ProxyHandler.fromSingleChar("1").payload);
        assertEquals(TagState.UNINITIALIZED, ProxyHandler.fromSingleChar("10").payload);
        assertEquals(TagState.UNINITIALIZED, ProxyHandler.fromSingleChar("x").payload);
    }
}
