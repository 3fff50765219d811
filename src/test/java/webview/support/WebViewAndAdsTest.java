/*
 * Robolectric tests that drive ProxyHandler in three roles: as a web message listener fed by
 * dynamic-proxy handlers, as a wrapper over a RequestBuilder for ad requests, and as an ad view
 * callback over an AdViewHolder. They also check that multi-process support follows the glue's
 * feature list. The post helper plays the WebView, so the message tests need no real one.
 */
package webview.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import adrequest.RequestBuilder;
import adrequest.SessionService;

import adview.AdViewHolder;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.As;
import com.google.android.gms.internal.ads.Es;

import java.lang.reflect.InvocationHandler;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewAndAdsTest {
    @Test
    public void multiProcessIsAnsweredByTheGlueOnlyForASupportedFeature() {
        // The third argument is looked up in the glue's FEATURES list, which has MULTI_PROCESS but
        // not NOT_IN_THIS_WEBVIEW.
        assertTrue(new MultiProcessFeature(0, "MULTI_PROCESS", "MULTI_PROCESS").isSupported());
        assertFalse(new MultiProcessFeature(0, "MULTI_PROCESS", "NOT_IN_THIS_WEBVIEW").isSupported());
        // The name here is absent from the glue's list, yet support is expected, so the answer
        // rests on the other arguments.
        assertTrue(new FeatureBase(29, "FRAMEWORK", "NOT_IN_THIS_WEBVIEW").isSupported());
    }

    /** Plays the WebView: a message whose payload has the given type and text. */
    private static void post(ProxyHandler listener, int payloadType, String text) {
        // getType answers with the given type; any other call, such as getAsString, returns the
        // text.
        InvocationHandler payload = (proxy, method, args) -> method.getName().equals("getType") ? payloadType : text;
        InvocationHandler port = (proxy, method, args) -> null;
        // getPorts yields one port; any other call, such as getMessagePayload, yields the payload
        // handler.
        InvocationHandler message = (proxy, method, args) ->
                method.getName().equals("getPorts") ? new InvocationHandler[]{port} : payload;
        // Runs the creation function handed to getOrCreatePeer at once.
        InvocationHandler reply = (proxy, method, args) -> ((Callable<?>) args[0]).call();
        listener.onPostMessage(null, message, null, true, reply);
    }

    @Test
    public void postedMessagesStartAndFinishAdSessionsById() {
        SessionService service = new SessionService();
        ProxyHandler listener = new ProxyHandler(0, new Es(service));
        post(listener, 0, "{\"method\":\"startSession\",\"data\":{\"adSessionId\":\"x\"}}");
        As session = service.sessions.get("x");
        assertFalse(session.finished);

        // An unknown id must finish nothing and leave session x registered.
        post(listener, 0, "{\"method\":\"finishSession\",\"data\":{\"adSessionId\":\"unknown\"}}");
        post(listener, 0, "{\"method\":\"finishSession\",\"data\":{\"adSessionId\":\"x\"}}");
        assertTrue(session.finished);
        // Finishing both marks the session and drops it from the map.
        assertTrue(service.sessions.isEmpty());

        // Without data the message fails to parse, so an error is logged and no session is made.
        post(listener, 0, "{\"method\":\"startSession\"}");
        assertTrue(service.sessions.isEmpty());
        assertEquals("Error parsing JS message in JavaScriptSessionService.", ShadowLog.getLogsForTag("Ads").get(0).msg);
        // Type 1 is not a string payload, and the listener rejects it.
        assertThrows(IllegalStateException.class, () -> post(listener, 1, null));
        assertArrayEquals(new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"}, listener.getSupportedFeatures());
    }

    @Test
    public void adRequestKeepsTheTestDeviceUnlessLiveAdsAreAsked() {
        ProxyHandler request = new ProxyHandler(25);
        RequestBuilder builder = (RequestBuilder) request.payload;
        Bundle extras = new Bundle();
        request.addAdMobExtras(extras);
        assertSame(extras, builder.extras.getBundle(AdMobAdapter.class.getName()));
        // By default a fixed test device is added to the request.
        assertEquals(List.of("B3EEABB8EE11C2BE770B684D95219ECB"), builder.testDevices);

        // Asking for live ads must empty the test device list.
        extras.putBoolean("_emulatorLiveAds", true);
        request.addAdMobExtras(extras);
        assertTrue(builder.testDevices.isEmpty());
    }

    @Test
    public void adViewCallbackReachesItsListenerWhenItHasOne() {
        AdViewHolder holder = new AdViewHolder();
        ProxyHandler callback = new ProxyHandler(0, holder);
        // No listener is set yet, so this call must do nothing and not throw.
        callback.l("unit", 0, "ad", false);
        int[] calls = {0};
        holder.listener = () -> calls[0]++;
        callback.l("unit", 0, "ad", false);
        // Only the call made after the listener was set is counted.
        assertEquals(1, calls[0]);
    }
}
