package webmessage;

public final class WebViewSupport {
    /** Always 0; read only to load this class. */
    public static int level;
}
