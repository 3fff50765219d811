/*
 * Wraps an Android LocaleList, through LocaleListHolder, as a value object. forLanguageTags builds
 * one from a comma-separated tag string, and equality, hashing and text all defer to the wrapped
 * list.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public final class AppLocales {
    /**
     * Shared result for a null or empty tag string, holding a zero-length list.
     */
    public static final AppLocales EMPTY =
            new AppLocales(new LocaleListHolder(new LocaleList(new Locale[0])));

    public final LocaleListHolder list;

    public AppLocales(LocaleListHolder list) {
        this.list = list;
    }

    public static AppLocales forLanguageTags(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            return EMPTY;
        }
        // A limit of -1 keeps trailing empty parts, so "en,fr," yields three tags and three
        // locales.
        String[] tags = languageTags.split(",", -1);
        int length = tags.length;
        Locale[] locales = new Locale[length];
        for (int i = 0; i < length; i++) {
            String tag = tags[i];
            int marker = LocaleConstants.MARKER;
            locales[i] = Locale.forLanguageTag(tag);
        }
        return new AppLocales(new LocaleListHolder(new LocaleList(locales)));
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AppLocales) {
            LocaleListHolder otherList = ((AppLocales) other).list;
            return list.equals(otherList);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return list.list.hashCode();
    }

    @Override
    public final String toString() {
        return list.list.toString();
    }
}
