/*
 * Both features have libId 0, so they count as supported only when the WebView glue reports their
 * name.
 */
package webview.support;

public final class WebViewFeatures {
    public static final FeatureBase MULTI_PROCESS = new FeatureBase(0, "MULTI_PROCESS", "MULTI_PROCESS");
    public static final FeatureBase MESSAGE_PAYLOAD =
            new FeatureBase(0, "WEB_MESSAGE_ARRAY_BUFFER", "WEB_MESSAGE_ARRAY_BUFFER");
}
