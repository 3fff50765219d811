package result;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a request from its activity under one request code: an Intent is started for a result,
 * anything else is a permission to ask for. The activity hands the answer back through deliver.
 */
public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final ResultListener listener;

    public ResultLauncher(Activity activity, int requestCode, ResultListener listener) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public void launch(Object input) {
        if (input instanceof Intent) {
            activity.startActivityForResult((Intent) input, requestCode);
        } else {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        }
    }

    /** Passes the answer to the listener when it is for this launcher's request code. */
    public void deliver(int requestCode, Object answer) {
        if (requestCode == this.requestCode) {
            listener.onResult(answer);
        }
    }
}
