package org.chromium.support_lib_glue;

import android.os.Build;

import java.util.List;

/**
 * Plain stand-in for the support-library glue that a WebView APK ships, since Robolectric's
 * WebView has none: it reports the features it serves and answers the statics' one query.
 */
public final class SupportLibWebViewChromiumFactory {
    public static final List<String> FEATURES =
            List.of("MULTI_PROCESS", "WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER");

    public SupportLibWebViewChromiumFactory getStatics() {
        return this;
    }

    /** The WebView renders in a process of its own from Android O on. */
    public boolean isMultiProcessEnabled() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
