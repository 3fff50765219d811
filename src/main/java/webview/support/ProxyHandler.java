/*
 * Serves many unrelated callback and provider interfaces from one class: the int type records
 * which role an instance plays, and the untyped payload holds the object that role works on. Each
 * constructor picks a payload to match its type. Each method casts payload to the class its role
 * needs, so calling a method meant for another role fails with a ClassCastException. Most methods
 * forward to or read from that payload, while setAnalyticsListener replaces it. Progress state
 * lives in a StateHolder payload that getState reads and setState updates by compare-and-set, with
 * Symbols.NULL standing in for a null state.
 */
package webview.support;

import actionmenu.ItemClickListener;

import adrequest.RequestBuilder;
import adrequest.SessionService;

import adview.AdViewHolder;

import analytics.AnalyticsEventReceiver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import api.ApiClient;
import api.ParcelData;

import binder.BinderProxy;

import boundary.BoundaryCast;

import breadcrumbs.BreadcrumbSource;

import callbacks.CallbackHolder;

import checks.Checks;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.As;
import com.google.android.gms.internal.ads.Es;
import com.google.android.gms.internal.ads.Xe;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.vs;

import component.Component;

import contextholder.ContextHolder;

import continuation.TaskContinuation;

import coordinator.ChildLayoutParams;

import crashreport.BreadcrumbHandler;
import crashreport.BreadcrumbTask;
import crashreport.CrashController;
import crashreport.CrashHandlingTask;
import crashreport.CrashLog;
import crashreport.IoUtils;
import crashreport.TaskAwaiter;

import crashsettings.SettingsProvider;

import errors.UnmatchedStateException;

import files.FileStore;

import flowsupport.Symbols;

import fragment.FragmentHost;
import fragment.LaunchedRequest;
import fragment.MenuEntry;

import inject.InstanceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import json.EncoderConfig;
import json.JsonEncoder;

import listeners.ListenerAdapter;

import measurement.Analytics;
import measurement.ConfigKey;
import measurement.EventInterceptor;
import measurement.EventLogger;
import measurement.Flags;
import measurement.LogChannel;
import measurement.LogForwarder;
import measurement.Logger;
import measurement.NetworkHandler;
import measurement.NetworkListener;
import measurement.Preferences;
import measurement.Scheduler;
import measurement.TagState;
import measurement.TagStates;

import menu.MenuCallback;
import menu.MenuModeListener;
import menu.MenuModel;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import progress.EmptyState;
import progress.FinalState;
import progress.LeveledState;
import progress.ProgressState;
import progress.ResettableState;

import provider.Provider;

import queue.SerialWorker;

import remote.RemoteCall;

import result.ResultCallback;

import service.ServiceClient;
import service.ServiceProxy;

import source.Source;

import stateflow.StateHolder;

import storage.ContextStore;

import symbol.Symbol;

import tasks.CompletionListener;
import tasks.FailureListener;
import tasks.ResultListener;
import tasks.Task;
import tasks.TaskSource;

import viewsupport.InsetsImpl;
import viewsupport.InsetsListener;
import viewsupport.WindowInsetsData;

import webmessage.MessageData;

public class ProxyHandler
    implements WebMessageListenerBoundaryInterface,
        InsetsListener,
        Provider,
        RemoteCall,
        BreadcrumbSource,
        AnalyticsEventReceiver,
        InstanceProvider,
        NetworkListener,
        EventInterceptor,
        ResultCallback,
        CompletionListener,
        ResultListener,
        FailureListener,
        MenuCallback,
        of {

  /**
   * Role selector set by the constructors; get() is the only method here that switches on it.
   */
  public final int type;
  /**
   * Target of every method; its runtime class must match the role, for example a CountDownLatch
   * for type 22 or a File for type 24.
   */
  public Object payload;

  public ProxyHandler(int type, Object payload) {
    this.type = type;
    this.payload = payload;
  }

  /**
   * Leaves payload null; onPostMessage uses this to build port wrappers and then sets payload
   * itself.
   */
  public ProxyHandler(int type, boolean ignored) {
    this.type = type;
  }

  /**
   * Type 6 keeps the source as payload and registers a ListenerAdapter bound to this instance with
   * the given holder, so the holder can call back into it.
   */
  public ProxyHandler(CallbackHolder scopeHandler, Source source) {
    this.type = 6;
    this.payload = source;
    scopeHandler.register(new ListenerAdapter(1, this));
  }

  public ProxyHandler(final int type) {
    this.type = type;
    // Types 21, 22 and 25 get dedicated payloads; any other type starts with a StateHolder at
    // EmptyState, a state that setState always lets the next state replace.
    switch (type) {
      case 21:
        this.payload = new CallbackHolder(23);
        break;
      case 22:
        // A count of one: the first of onSuccess, onResult or onFailure releases waiters, and
        // later calls have no further effect.
        this.payload = new CountDownLatch(1);
        break;
      case 25:
          RequestBuilder builder = new RequestBuilder();
          this.payload = builder;
          // addAdMobExtras removes this same string again when the extras ask for it.
          builder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");

        break;
      default:
          EmptyState initialState = EmptyState.INSTANCE;
          this.payload = new StateHolder(initialState);
        break;
    }
  }

  public ProxyHandler(FileStore fileStore) {
    this.type = 24;
    // Only the path is built here; readCachedSettings checks that the file exists and reads it on
    // each call.
    this.payload = new File(fileStore.directory, "com.crashlytics.settings.json");
  }

  public ProxyHandler(boolean initialValue) {
    this.type = 11;
    this.payload = new AtomicBoolean(initialValue);
  }

  /**
   * Converts a Firebase Analytics event to a JSON string. This is used to log breadcrumbs from
   * Firebase events.
   *
   * <p>e.g. '{"name": "select_content", "parameters": {"fruit_name": "apple"}}'
   *
   * @param bundle Firebase Analytics parameters.
   * @param name The name of the Analytics event.
   */
  public static String eventToJson(Bundle bundle, String name) throws JSONException {
    JSONObject eventJson = new JSONObject();
    JSONObject paramsJson = new JSONObject();
    // Each bundle entry is copied as is under its own key, so an empty bundle gives "parameters":
    // {}.
    for (String key : bundle.keySet()) {
      paramsJson.put(key, bundle.get(key));
    }
    eventJson.put("name", name);
    eventJson.put("parameters", paramsJson);
    return eventJson.toString();
  }

  /**
   * Wraps the tag state parsed from a single-character string.
   *
   * @param tagString The String to convert.
   */
  public static ProxyHandler fromSingleChar(String tagString) {
    // Null, empty and multi-character input all give UNINITIALIZED; for example "ab" fails the
    // length check before any character is read.
    TagState tag = TextUtils.isEmpty(tagString) || tagString.length() > 1
            ? TagState.UNINITIALIZED
            : TagStates.fromChar(tagString.charAt(0));
    return new ProxyHandler(14, tag);
  }
  
  
  /**
   * Logs a Firebase Analytics event as a breadcrumb.
   *
   * @param params the parameters passed to Firebase Analytics
   * @param eventName the name of the Firebase Analytics event
   */
  @Override
  public void logAnalyticsEvent(Bundle params, String eventName) {
    // Null until setAnalyticsListener stores a handler, and in that case the event is dropped
    // silently.
    BreadcrumbHandler listener = (BreadcrumbHandler) this.payload;
    if (listener == null) {
      return;
    }
    try {
      // The "$A$:" prefix marks the breadcrumb text; the timestamp is measured from the logger's
      // start time rather than from the epoch, and the write runs later on the common worker.
      String breadcrumb = "$A$:" + eventToJson(params, eventName);
      CrashLog logger = listener.log;
      long timestamp = System.currentTimeMillis() - logger.startTime;
      logger.workers.commonWorker.submit(
          new BreadcrumbTask(logger, timestamp, breadcrumb, 0));
    } catch (JSONException e) {
      // On a serialization failure the event is dropped with only a warning.
      Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
    }
    
  }

  @Override
  public WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData lastInsets) {
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.payload;
    // Work is skipped when the same insets arrive again, which avoids a repeated layout pass.
    if (!Objects.equals(coordinatorLayout.lastInsets, lastInsets)) {
      coordinatorLayout.lastInsets = lastInsets;
      int insetTop = lastInsets.getTopInset();
      coordinatorLayout.drawStatusBarBackground = insetTop > 0;
      // The view draws only when it has a status bar background to paint or a background of its
      // own; otherwise drawing is skipped.
      coordinatorLayout.setWillNotDraw(!coordinatorLayout.drawStatusBarBackground && coordinatorLayout.getBackground() == null);
      InsetsImpl lastInsetRoot = lastInsets.impl;
      if (!lastInsetRoot.isConsumed()) {
        int childCount = coordinatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
          View child = coordinatorLayout.getChildAt(i);
          if (child.getFitsSystemWindows()) {
            ChildLayoutParams lp = (ChildLayoutParams) child.getLayoutParams();
            if (lp.behavior != null && lastInsetRoot.isConsumed()) {
              break;
            }
          }
        }
      }
      coordinatorLayout.requestLayout();
    }
    // The insets are returned unchanged in every case.
    return lastInsets;
  }

  @Override
  public boolean onMenuItemClick(MenuModel menu, MenuItem item) {
      // Without a click listener the click is left unhandled.
      ItemClickListener clickListener =
          ((ActionMenuView) payload).onMenuItemClickListener;
      if (clickListener == null) {
        return false;
      }
      // The listener must be a CallbackHolder owned by a Toolbar; its menu providers are asked in
      // order, and the first one that handles the item ends the search.
      Iterator iterator =
          ((Toolbar) ((CallbackHolder) clickListener).owner).menuHostHelper.menuProviders.iterator();
      while (iterator.hasNext()) {
        if (((MenuEntry) iterator.next()).provider.onItemSelected()) {
          return true;
        }
      }
      return false;
  }

  @Override
  public void handleResponse(String key, int responseCode, IOException exception, byte[] body, Map headers) {
    ((NetworkHandler) payload).onResponse(key, responseCode, exception, body, headers);
  }

  @Override
  public void setAnalyticsListener(BreadcrumbHandler listener) {
    this.payload = listener;
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
    }
  }

  @Override
  public void onRequestPermissionsResult(Object grantResultObj) {
      // Splits the map into arrays; each Boolean becomes PERMISSION_GRANTED when true and
      // PERMISSION_DENIED when false.
      String[] permissions = (String[]) ((Map) grantResultObj).keySet().toArray(new String[0]);
      ArrayList booleanResults = new ArrayList(((Map) grantResultObj).values());
      int[] grantResults;
      grantResults = new int[booleanResults.size()];
      for (int i = 0; i < booleanResults.size(); i++) {
        grantResults[i] = ((Boolean) booleanResults.get(i)).booleanValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
      }
      FragmentHost fragmentHost = (FragmentHost) this.payload;
    // The oldest launched request is removed before any check, so a result for a fragment that is
    // no longer active still consumes that request.
    LaunchedRequest requestedPermissions = (LaunchedRequest) fragmentHost.launchedRequests.pollFirst();
    if (requestedPermissions == null) {
      Log.w("FragmentManager", "No permissions were requested for " + this);
      return;
    }
    String requestedPermissionsFragmentWho = requestedPermissions.who;
    if (fragmentHost.store.findActiveFragment(requestedPermissionsFragmentWho) == null) {
         Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + requestedPermissionsFragmentWho);
      return;
    }
    // The request code and the target fragment come from the queued request, not from the result
    // map.
    fragmentHost.store.findActiveFragment(requestedPermissionsFragmentWho).onRequestPermissionsResult(requestedPermissions.requestCode, permissions, grantResults);
    
  }

  @Override
  public void onMenuModeChange(MenuModel menu) {
    MenuModeListener menuPresenterCallback =
        ((ActionMenuView) payload).menuBuilderCallback;
    // Forwards only when a callback is set; otherwise the change is ignored.
    if (menuPresenterCallback != null) {
      menuPresenterCallback.onMenuModeChange(menu);
    }
  }

  @Override
  public Object get() {
    // Type 2 builds a new ContextStore on every call, type 13 hands back the payload itself, and
    // every other type expects a ProxyHandler payload whose own payload is a Context.
    switch (this.type) {
      case 2:
          Context context = ((ContextHolder) payload).context;
          return new ContextStore(context);
      case 13:
          return payload;
      default:
          Context context2 = (Context) ((ProxyHandler) payload).payload;
          String packageName = context2.getPackageName();
          // A null package name is rejected with an exception rather than returned.
          if (packageName == null) {
            throw new NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method");
          }
          return packageName;
    }
    
  }

  @Override
  public String[] getSupportedFeatures() {
    // Advertises the two web message features this listener handles.
    return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
  }

  @Override
  public void onSuccess() {
      ((CountDownLatch) payload).countDown();
  }

  @Override
  public void onResult(Object param) {
      ((CountDownLatch) payload).countDown();
  }

  @Override
  public void sendParcel(Object client, Object completion) {
    try {
      // Writes the interface token, then 0 when payload is null or 1 followed by the parcelable,
      // and sends the parcel as transaction code 1.
      ApiClient apiClient = (ServiceClient) client;
      TaskSource taskSource = (TaskSource) completion;
      BinderProxy proxy = (ServiceProxy) apiClient.getService();
           Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(proxy.descriptor);
        ParcelData parcelable = (ParcelData) payload;
        if (parcelable == null) {
          parcel.writeInt(0);
        } else {
          parcel.writeInt(1);
          parcelable.writeToParcel(parcel, 0);
        }
        try {
            // The call is one-way, so no reply parcel is read.
            proxy.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          // The parcel is recycled even when transact throws.
          parcel.recycle();
        }
        // The task completes only after a successful send; a failure skips this line and is
        // rethrown.
        taskSource.setResult(null);
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only lets the compiler accept this path, and
      // checked exceptions leave unchanged and undeclared.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onEvent(String origin, String name, Bundle params) {
    // Only calls with an empty or null origin are logged; any other origin throws.
    boolean originEmpty = TextUtils.isEmpty(origin);
    EventLogger delegate = (EventLogger) this.payload;
    if (!originEmpty) {
        throw new IllegalStateException("Unexpected call on client side");
    }
    // Logged under origin "auto" and name "_err" with the current wall-clock time, passing the
    // original params through.
    delegate.logEvent("auto", "_err", params, true, true, System.currentTimeMillis());
  }

  @Override
  public void l(String first, int code, String second, boolean flag) {
      // All four arguments are ignored, and nothing happens when the holder has no listener.
      Xe listener = ((AdViewHolder) payload).listener;
      if (listener != null) {
         listener.Z();
      }
  }
  
  /** Sets any additional extras. */
  public void addAdMobExtras(Bundle bundle) {
    RequestBuilder builder = (RequestBuilder) payload;
    // The extras bundle is stored under the adapter's class name and replaces any bundle stored
    // there before.
    builder.extras.putBundle(AdMobAdapter.class.getName(), bundle);
    if (AdMobAdapter.class.equals(AdMobAdapter.class)
        && bundle.getBoolean("_emulatorLiveAds")) {
        builder.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
    }
  }

  public String toJsonString(Object param) {
         StringWriter out = new StringWriter();
    try {
        EncoderConfig jsonFactory = (EncoderConfig) payload;
      // The encoder writes into the StringWriter using the payload's encoder tables and its
      // null-value setting.
      JsonEncoder encoder = new JsonEncoder(
              out,
              jsonFactory.objectEncoders,
              jsonFactory.valueEncoders,
              jsonFactory.fallbackEncoder,
              jsonFactory.ignoreNullValues);
      encoder.encode(param);
      // Finishing and flushing before toString ensure that all encoded text has reached the
      // StringWriter.
      encoder.finish();
      encoder.writer.flush();
    } catch (IOException e) {}
    return out.toString();
  }

  @Override
  public void onFailure(Exception exception) {
      ((CountDownLatch) payload).countDown();

  }

  @Override
  public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
    // Each port handle is wrapped in a type-3 ProxyHandler whose payload is the port interface.
    WebMessageBoundaryInterface boundaryInterface = (WebMessageBoundaryInterface) BoundaryCast.cast(WebMessageBoundaryInterface.class, message);
    InvocationHandler[] invocationHandlers = boundaryInterface.getPorts();
    ProxyHandler[] ports = new ProxyHandler[invocationHandlers.length];
    for (int i = 0; i < invocationHandlers.length; i++) {
      InvocationHandler item = invocationHandlers[i];
      ProxyHandler newItem = new ProxyHandler(3, false); // port wrapper
      newItem.payload = BoundaryCast.cast(WebMessagePortBoundaryInterface.class, item);

      ports[i] = newItem;
    }
    MessageData webMessage = null;
    // With payload support the message is a string (type 0) or an array buffer (type 1); any other
    // type leaves webMessage null and the message is ignored.
    if (WebViewFeatures.MESSAGE_PAYLOAD.isSupported()) {
      WebMessagePayloadBoundaryInterface payloadHandler = (WebMessagePayloadBoundaryInterface) BoundaryCast.cast(WebMessagePayloadBoundaryInterface.class, boundaryInterface.getMessagePayload());
      int type = payloadHandler.getType();
      if (type == 0) {
        webMessage = new MessageData(payloadHandler.getAsString());
      } else if (type == 1) {
        webMessage = new MessageData(payloadHandler.getAsArrayBuffer());
      }
    } else {
        // Without payload support the message is read as plain data.
        webMessage = new MessageData(boundaryInterface.getData());
    }

    if (webMessage == null) {
      return;
    }

    // The reply proxy peer is fetched or created before the message kind is checked.
    JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) BoundaryCast.cast(JsReplyProxyBoundaryInterface.class, replyProxy);
    ReplyProxy jsReplyProxy = (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(new PeerFactory(0, jsReplyProxyBoundaryInterface));

    Es sessionHost = (Es) payload;
    int dataType = webMessage.kind;
    // Only string messages are accepted; any other kind throws IllegalStateException.
    if (dataType != 0) {
      throw new IllegalStateException("Wrong data accessor type detected. " + (dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String") + " expected, but got String");
    }
    String messageData = webMessage.text;

    try {
        String sessionId;
        // Expects JSON such as {"method": "finishSession", "data": {"adSessionId": "s1"}}; a
        // missing method, data or adSessionId throws JSONException, which is logged below.
        JSONObject metadata = new JSONObject(messageData);
        String method = metadata.getString("method");
        sessionId = metadata.getJSONObject("data").getString("adSessionId");
        SessionService sessionService = (SessionService) sessionHost.w;
        // startSession passes the id to the session service; finishSession looks up the id and, if
        // it is found, calls a() on it and removes it from the map; any other method is ignored.
        if (method.equals("startSession")) {
            SessionService.startSession(sessionService, sessionId);
        } else if (method.equals("finishSession")) {
            As session = sessionService.sessions.get(sessionId);
            if (session != null) {
                session.a();
                sessionService.sessions.remove(sessionId);
            }
        }
    } catch (JSONException e) {
      vs.r("Error parsing JS message in JavaScriptSessionService.", e);
    }
  }

  public ProgressState getState() {
    StateHolder holder = (StateHolder) payload;
    Symbol nullSymbol = Symbols.NULL;
    // The holder stores Symbols.NULL in place of null, so that sentinel is mapped back to null
    // here.
    Object obj = StateHolder.UPDATER.get(holder);
    if (obj == nullSymbol) {
        obj = null;
    }
    return (ProgressState) obj;
  }

  public void handleUncaughtException(
      SettingsProvider settingsDataProvider, final Thread thread, final Throwable ex) {
      CrashController crashController = (CrashController) payload;
    // Holding the controller's lock makes concurrent uncaught exceptions wait so that they are
    // handled one at a time.
    synchronized (crashController) {

      String logMessage = "Handling uncaught exception \"" + ex + "\" from thread " + thread.getName();
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
        Log.d("FirebaseCrashlytics", logMessage, null);
      }
      final long timestamp = System.currentTimeMillis();

      SerialWorker worker = crashController.workers.commonWorker;
      CrashHandlingTask handlingTask =
          new CrashHandlingTask(crashController, timestamp, ex, thread, settingsDataProvider);
      Task result;
      // Chaining onto tail under the worker lock keeps tasks in submission order, so this one runs
      // after all work queued before it.
      synchronized (worker.lock) {
        result = worker.tail = worker.tail.continueWithTask(worker.executor, new TaskContinuation(12, handlingTask));
      }
      try {
        // Blocks the crashing thread until handling completes; a timeout or any other failure is
        // only logged.
        TaskAwaiter.await(result);
      } catch (TimeoutException e) {
        Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
      } catch (Exception e) {
        Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
      }
    }
  }

  /**
   * Reads the current cached settings.
   *
   * @return <code>null</code> if any file IO error occurs.
   */
  public JSONObject readCachedSettings() {
    FileInputStream stream = null;
    JSONObject settings = null;

    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
    }

    try {
      File settingsFile = (File) payload;
      // A missing file is not an error: settings stay null and only a verbose message is logged.
      if (settingsFile.exists()) {
        stream = new FileInputStream(settingsFile);
        settings = new JSONObject(IoUtils.readText(stream));
      } else {
          if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
          }
      }
    } catch (Exception e) {
     // Any read or parse failure also yields null.
     Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
    } finally {
        // Runs in every case, including when the stream was never opened and is still null.
        IoUtils.closeQuietly(stream, "Error while closing settings cache file.");
    }

    return settings;
  }

  public void setState(ProgressState state) {
    // A null state is rejected before the loop starts.
    Checks.requireNonNull(state, "newState");
    StateHolder holder;
    Object expected;
    Object oldState;
    // Retries until the compare-and-set succeeds, so the merge rule below is applied again to
    // whatever another thread stored in the meantime.
    do {
      holder = (StateHolder) payload;
      expected = Symbols.NULL;
      oldState = StateHolder.UPDATER.get(holder);
      if (oldState == expected) {
          oldState = null;
      }

      ProgressState newState = (ProgressState) oldState;
      // Resettable and empty states are always replaced by the new one.
      if (newState instanceof ResettableState || Checks.areEqual(newState, EmptyState.INSTANCE)) {
        newState = state;
      }
      else if (newState instanceof LeveledState) {
        // A leveled state is only replaced by one with a higher level.
        if (state.level > newState.level) {
          // For example, a leveled state at level 2 gives way to a state at level 3 but is kept
          // when the new level is 2 or lower.
          newState = state;
        }
      }
      else if (!(newState instanceof FinalState)) {
        // A final state is kept as it is; a state of any kind not handled above throws.
        throw new UnmatchedStateException();
      }

      // Maps null back to the NULL sentinel so the compare-and-set matches what the holder
      // actually stores.
      if (oldState == null) {
          oldState = expected;
      }
      // expected becomes the value to store; when the merge kept the current state, the swap
      // writes that same value back and only confirms that nothing changed.
      if (newState != null) {
          expected = newState;
      }
    } while (!holder.compareAndSet(oldState, expected));
  }
  
  /**
   * Logs the message on the channel chosen by the level and the two flags.
   * @param level the 1-based level.
   * @param tag the message or format.
   * @param msgList the message parameters to log.
   */
  public void logWithLevel(final int level, final String tag, final List msgList, boolean monitored, boolean tracked) {
    // Levels map by index: 1 is debug, 2 is error, 4 is verbose, 5 is warning, and 3 or any other
    // value is info; for example level 5 with monitored false and tracked true picks
    // logger.warning.
    final int index = level - 1;
    final LogChannel channel;
    final Component forwarder = (LogForwarder) payload;
    final Logger logger = ((Analytics) forwarder.host).logger;
    Analytics.requireInitialized(logger);
    if (index == 0) {
        channel = logger.debug;
    } else if (index == 1) {
        // For errors and warnings monitored takes precedence; otherwise tracked chooses between
        // the plain channel and the unmonitored one.
        if (monitored) {
          channel = logger.errorMonitored;
        } else if (!tracked) {
          channel = logger.errorUnmonitored;
        } else {
          channel = logger.error;
        }
    } else if (index == 3) {
        channel = logger.verbose;
    } else if (index == 4) {
        if (monitored) {
          channel = logger.warningMonitored;
        } else if (!tracked) {
          channel = logger.warningUnmonitored;
        } else {
          channel = logger.warning;
        }
    } else {
        channel = logger.info;
    }
    // One to three parameters select the matching call; zero or more than three parameters log
    // only the tag and drop the parameters.
    final int messageListSize = msgList.size();
    switch (messageListSize) {
      case 1:
        // Here the value comes before the tag, unlike in the two- and three-parameter calls.
        channel.logValue(msgList.get(0), tag);
        break;
      case 2:
        channel.logPair(tag, msgList.get(0), msgList.get(1));
        break;
      case 3:
        
        channel.logTriple(tag, msgList.get(0), msgList.get(1), msgList.get(2));
        break;
      default:
        channel.log(tag);
        break;
    }
  }

  public void recordScreenView(Bundle params, String eventName) {
    Analytics analytics = (Analytics) payload;
    Scheduler scheduler = analytics.scheduler;
    Analytics.requireInitialized(scheduler);
    // Must be called on the scheduler's thread.
    scheduler.checkOnThread();

    // When analytics is blocked nothing is recorded.
    if (!analytics.isBlocked()) {

      String screenName;
      // Empty params give no screen name, so the method returns without storing anything.
      if (params.isEmpty()) {
        screenName = null;
      } else {
        // Builds a relative URI from the event name, or from "auto" when the name is empty, plus
        // one query parameter per entry; for example an empty name with screen=home gives
        // auto?screen=home.
        String path = eventName.isEmpty() ? "auto" : eventName;
        Uri.Builder builder = new Uri.Builder();
        builder.path(path);
        for (String key : params.keySet()) {
          builder.appendQueryParameter(key, params.getString(key));
        }
        screenName = builder.build().toString();
      }
      if (TextUtils.isEmpty(screenName)) {
        return;
      }
      
      Preferences prefs = analytics.preferences;
      Analytics.requireCreated(prefs);
      // The pending URI and its wall-clock timestamp are stored together; hasLastEvent and
      // isSessionExpired read the timestamp.
      prefs.pendingUri.set(screenName);

      long timeElapsed = System.currentTimeMillis();
      prefs.pendingTimestamp.set(timeElapsed);
    }
  }

  
  public boolean hasLastEvent() {
    Analytics analytics = (Analytics) payload;
    Preferences prefs = analytics.preferences;
    Analytics.requireCreated(prefs);
    
    // A timestamp of zero or less counts as no event.
    return (prefs.pendingTimestamp.get() > 0L);
  }
  
  
  public boolean isSessionExpired() {
    // Without a recorded event the session is never reported as expired.
    if (!hasLastEvent())
      return false;

    Analytics analytics = (Analytics) payload;
    long timeElapsed = System.currentTimeMillis();
    Preferences prefs = analytics.preferences;
    Analytics.requireCreated(prefs);
    long timeElapsedSinceLastEvent = timeElapsed - prefs.pendingTimestamp.get();
    ConfigKey timeoutKey = Flags.sessionTimeout;
    // The comparison is strict: with a timestamp of 1000, a current time of 5000 and a timeout of
    // 3000, the elapsed 4000 exceeds 3000 and the session is expired, while an elapsed time equal
    // to the timeout is not.
    return timeElapsedSinceLastEvent > analytics.config.getLong(null, timeoutKey);
  }

  // Rethrows a checked exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
