/*
 * Thin wrapper around a LocaleList whose equality, hash and string form all delegate to the
 * wrapped list.
 */
package app.locale;

import android.os.LocaleList;

public final class LocaleListHolder {
    public final LocaleList list;

    public LocaleListHolder(LocaleList list) {
        this.list = list;
    }

    @Override
    public final boolean equals(Object other) {
        // Precondition: other must be a LocaleListHolder, since it is cast without a type check.
        LocaleListHolder otherList = ((LocaleListHolder) other);

        return list.equals(otherList.list);
    }

    @Override
    public final int hashCode() {
        return list.hashCode();
    }

    @Override
    public final String toString() {
        return list.toString();
    }
}
