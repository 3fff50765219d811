package androidx.webkit;

import org.chromium.support_lib_glue.SupportLibWebViewChromiumFactory;

/** Stand-in for androidx.webkit's WebViewFeature (Google Maven only): is the named feature in the glue's list? */
public final class WebViewFeature {
    public static boolean isFeatureSupported(String feature) {
        return SupportLibWebViewChromiumFactory.FEATURES.contains(feature);
    }
}
