package webview.support;

import android.os.Build;

/**
 * A WebView feature: libId is the first API level whose framework has it (0: none has), id its
 * name, and value the name under which the WebView's glue reports it.
 */
public class FeatureBase {
    public final int libId;
    public final String id;
    public final String value;

    public FeatureBase(int libId, String id, String value) {
        this.libId = libId;
        this.id = id;
        this.value = value;
    }

    public boolean isSupported() {
        return (libId > 0 && Build.VERSION.SDK_INT >= libId)
                || WebViewGlue.features().contains(value);
    }
}
