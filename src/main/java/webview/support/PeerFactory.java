package webview.support;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** Makes the peer of a boundary object once the WebView asks for it: kind 0 is a ReplyProxy. */
public final class PeerFactory implements Callable<Object> {
    public final int kind;
    public final JsReplyProxyBoundaryInterface boundary;

    public PeerFactory(int kind, JsReplyProxyBoundaryInterface boundary) {
        this.kind = kind;
        this.boundary = boundary;
    }

    @Override
    public Object call() {
        return new ReplyProxy(boundary);
    }
}
