package adrequest;

import com.google.android.gms.internal.ads.As;

import java.util.HashMap;

/** The ad measurement sessions that a page's script started, by session id. */
public final class SessionService {
    public final HashMap<String, As> sessions = new HashMap<>();

    public static void startSession(SessionService service, String sessionId) {
        service.sessions.put(sessionId, new As(sessionId));
    }
}
