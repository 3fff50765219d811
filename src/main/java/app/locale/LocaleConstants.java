package app.locale;

import java.util.Locale;

public abstract class LocaleConstants {
    /**
     * Always 0. It is not a compile-time constant, so reading it runs this class's static
     * initializer.
     */
    public static final int MARKER;

    static {
        MARKER = 0;
        // pseudo-locales en-XA and ar-XB are built here but not kept
        new Locale("en", "XA");
        new Locale("ar", "XB");
    }
}
