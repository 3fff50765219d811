package measurement;

import android.util.Log;

import component.Component;

/**
 * The log channels. Errors and warnings have three: monitored ones also go to monitoring, plain
 * ones are tracked, and untracked ones are neither.
 */
public final class Logger extends Component {
    public final LogChannel debug = new LogChannel(Log.DEBUG, "FA");
    public final LogChannel verbose = new LogChannel(Log.VERBOSE, "FA");
    public final LogChannel info = new LogChannel(Log.INFO, "FA");
    public final LogChannel error = new LogChannel(Log.ERROR, "FA");
    public final LogChannel errorMonitored = new LogChannel(Log.ERROR, "FA-monitored");
    public final LogChannel errorUnmonitored = new LogChannel(Log.ERROR, "FA-untracked");
    public final LogChannel warning = new LogChannel(Log.WARN, "FA");
    public final LogChannel warningMonitored = new LogChannel(Log.WARN, "FA-monitored");
    public final LogChannel warningUnmonitored = new LogChannel(Log.WARN, "FA-untracked");

    public Logger(Object host) {
        super(host);
    }
}
