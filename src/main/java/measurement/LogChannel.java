/*
 * The four public methods differ only in how many values follow the message; each builds the same
 * kind of text and prints it in one call.
 */
package measurement;

import android.util.Log;

/** Writes to Android's log at one priority, under one log tag, a message and its values. */
public final class LogChannel {
    public final int priority;
    public final String logTag;

    public LogChannel(int priority, String logTag) {
        this.priority = priority;
        this.logTag = logTag;
    }

    public void log(String message) {
        write(message);
    }

    public void logValue(Object value, String message) {
        write(message, value);
    }

    public void logPair(String message, Object first, Object second) {
        write(message, first, second);
    }

    public void logTriple(String message, Object first, Object second, Object third) {
        write(message, first, second, third);
    }

    private void write(String message, Object... values) {
        StringBuilder text = new StringBuilder(message);
        for (int i = 0; i < values.length; i++) {
            // The first value follows a colon and later ones a comma, so "Sent" with "k" and 200
            // prints "Sent: k, 200"; with no values the message prints alone.
            text.append(i == 0 ? ": " : ", ").append(values[i]);
        }
        Log.println(priority, logTag, text.toString());
    }
}
