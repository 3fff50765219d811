package compat;

import android.content.Context;
import android.os.Process;

public final class CompatUtils {
    /** Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Wraps an error so that a receiver can tell it from a result and get it back. */
    public static Object failure(Throwable error) {
        return new Failure(error);
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
