/*
 * Robolectric tests for parsing locale tags and for two helpers. One is a listener holder that
 * notifies only once it is ready. The other is a receiver that resumes with its first outcome
 * only.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import compat.CompatUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleTest {
    @Test
    public void forLanguageTagsParsesAndComparesThroughTheHolder() {
        AppLocales locales = AppLocales.forLanguageTags("en-US,fr");
        // Tags are printed with underscores (en-US becomes en_US), and order is kept, which is why
        // fr,en-US compares unequal.
        assertEquals("[en_US,fr]", locales.toString());
        assertEquals(locales, AppLocales.forLanguageTags("en-US,fr"));
        assertEquals(locales.hashCode(), AppLocales.forLanguageTags("en-US,fr").hashCode());
        assertNotEquals(locales, AppLocales.forLanguageTags("fr,en-US"));
        // Null and empty input both give the shared EMPTY instance, not a new empty list.
        assertSame(AppLocales.EMPTY, AppLocales.forLanguageTags(null));
        assertSame(AppLocales.EMPTY, AppLocales.forLanguageTags(""));
    }

    @Test
    public void listenerIsOnlyStoredBeforeReadyAndNotifiedOnceWhenReady() {
        ListenerHolder holder = new ListenerHolder();
        List<String> calls = new ArrayList<>();
        // Set before ready, so the listener must not be called.
        holder.setListener(() -> calls.add("early"));
        assertTrue(calls.isEmpty());

        holder.ready = true;
        ChangeListener listener = () -> calls.add("ready");
        holder.setListener(listener);
        // Setting the same listener twice while ready still yields one call, and the early
        // listener is never called.
        holder.setListener(listener);
        assertEquals(List.of("ready"), calls);
    }

    @Test
    public void firstOutcomeResumesOnceAndErrorsArriveWrapped() {
        List<Object> resumed = new ArrayList<>();
        ContinuationReceiver receiver = new ContinuationReceiver(resumed::add);
        receiver.onResult("first");
        // Once resumed, a later error is ignored.
        receiver.onError(new RuntimeException("late"));
        assertEquals(List.of("first"), resumed);

        resumed.clear();
        RuntimeException error = new RuntimeException("boom");
        receiver = new ContinuationReceiver(resumed::add);
        // Error first: it is resumed once, and the later result is dropped.
        receiver.onError(error);
        receiver.onResult("late");
        assertEquals(1, resumed.size());
        // Errors arrive wrapped in CompatUtils.Failure, holding the very same exception object.
        assertSame(error, ((CompatUtils.Failure) resumed.get(0)).exception);
    }
}
