/*
 * Each stored value is an accessor bound to one key in the single SharedPreferences store. Reads
 * give null or 0 when the key is absent.
 */
package measurement;

import android.content.SharedPreferences;

/** Measurement's stored values: the pending screen view and its time. */
public final class Preferences {
    public final StringValue pendingUri = new StringValue("pending_uri");
    public final LongValue pendingTimestamp = new LongValue("pending_timestamp");
    private final SharedPreferences store;

    public Preferences(SharedPreferences store) {
        this.store = store;
    }

    /**
     * Inner rather than static, so each accessor reaches the enclosing store.
     */
    public final class StringValue {
        private final String key;

        StringValue(String key) {
            this.key = key;
        }

        public String get() {
            return store.getString(key, null);
        }

        public void set(String value) {
            store.edit().putString(key, value).apply();
        }
    }

    public final class LongValue {
        private final String key;

        LongValue(String key) {
            this.key = key;
        }

        public long get() {
            return store.getLong(key, 0L);
        }

        /**
         * apply() updates memory at once and writes to disk later, so a get right after a set sees
         * the new value.
         */
        public void set(long value) {
            store.edit().putLong(key, value).apply();
        }
    }
}
