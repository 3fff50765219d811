/*
 * Reports whether the WebView runs in multi-process mode, answering false when the base check
 * fails or the runtime does not report the MULTI_PROCESS feature.
 */
package webview.support;

import androidx.webkit.WebViewFeature;

public final class MultiProcessFeature extends FeatureBase {


    public MultiProcessFeature(final int libId, final String id, final String value) {
        super(libId, id, value);
    }

    /**
     * Returns whether the WebView runs in multi-process mode; false when the feature is not
     * available.
     */
    @Override
    public final boolean isSupported() {
        if (!super.isSupported()) {
            return false;
        }
        // Once the runtime reports the feature, a false answer from WebViewFeatures.MULTI_PROCESS
        // throws instead of returning false.
        if (WebViewFeature.isFeatureSupported("MULTI_PROCESS")) {
            if (!WebViewFeatures.MULTI_PROCESS.isSupported()) {
                throw new UnsupportedOperationException(
                        "This method is not supported by the current version of the framework and the current WebView APK");
            }
            return WebViewGlue.factory.getStatics().isMultiProcessEnabled();
        } else {
            return false;
        }
    }
}
