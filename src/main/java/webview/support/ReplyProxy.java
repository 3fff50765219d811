package webview.support;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** The page's reply channel for a web message. */
public final class ReplyProxy {
    public final JsReplyProxyBoundaryInterface boundary;

    public ReplyProxy(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
