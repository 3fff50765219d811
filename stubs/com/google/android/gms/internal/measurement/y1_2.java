package com.google.android.gms.internal.measurement;

import org.chromium.support_lib_glue.SupportLibWebViewChromiumFactory;

/** Stand-in for the measurement SDK's WebView check: is the named feature in the glue's list? */
public final class y1_2 {
    public static boolean p(String name) {
        return SupportLibWebViewChromiumFactory.FEATURES.contains(name);
    }
}
