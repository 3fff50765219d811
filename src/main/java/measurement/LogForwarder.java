package measurement;

import component.Component;

/** Hands log calls on to its host's logger. */
public final class LogForwarder extends Component {
    public LogForwarder(Analytics host) {
        super(host);
    }
}
