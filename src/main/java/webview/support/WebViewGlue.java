package webview.support;

import java.util.List;

import org.chromium.support_lib_glue.SupportLibWebViewChromiumFactory;

/** The installed WebView's support-library glue. */
public final class WebViewGlue {
    public static final SupportLibWebViewChromiumFactory factory = new SupportLibWebViewChromiumFactory();

    /** The feature names that the glue reports. */
    public static List<String> features() {
        return SupportLibWebViewChromiumFactory.FEATURES;
    }
}
