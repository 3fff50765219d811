package fragment;

/** A launched permission request: the fragment that asked, by who, and its request code. */
public final class LaunchedRequest {
    public final String who;
    public final int requestCode;

    public LaunchedRequest(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
