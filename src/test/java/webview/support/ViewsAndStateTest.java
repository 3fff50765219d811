/*
 * Robolectric tests of ProxyHandler in its many roles, most built from a type number and a
 * payload. They cover window insets on a CoordinatorLayout, toolbar menu clicks and fragment
 * permission results. They also cover get lookups, a one-way binder call and JSON encoding through
 * configured encoders. The last two cover a state holder that accepts only allowed moves and the
 * constructors that pick each type.
 */
package webview.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Insets;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import api.ParcelData;

import callbacks.CallbackHolder;

import contextholder.ContextHolder;

import coordinator.ChildLayoutParams;

import errors.UnmatchedStateException;

import fragment.FragmentHost;
import fragment.LaunchedRequest;
import fragment.MenuEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import json.EncoderConfig;

import menu.MenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import progress.EmptyState;
import progress.FinalState;
import progress.LeveledState;
import progress.ProgressState;
import progress.ResettableState;

import service.ServiceClient;
import service.ServiceProxy;

import storage.ContextStore;

import tasks.ResultListener;
import tasks.TaskSource;

import viewsupport.WindowInsetsData;

@RunWith(RobolectricTestRunner.class)
public class ViewsAndStateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds insets with only a top system-window inset; e.g. topInset(24).getTopInset() is 24.
     */
    private static WindowInsetsData topInset(int top) {
        return new WindowInsetsData(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
    }

    @Test
    public void newInsetsAreRecordedAndLaidOutAndEqualOnesDoNothing() {
        CoordinatorLayout layout = new CoordinatorLayout(context);
        View child = new View(context);
        child.setFitsSystemWindows(true);
        layout.addView(child, new ChildLayoutParams(10, 10));
        // Completes one layout first, so isLayoutRequested afterwards reflects only what the
        // insets cause.
        layout.layout(0, 0, 100, 100);
        ProxyHandler handler = new ProxyHandler(0, layout);

        WindowInsetsData insets = topInset(24);
        // New insets are returned unchanged and stored. They also turn on status-bar background
        // drawing, make the layout draw and request a layout.
        assertSame(insets, handler.onApplyWindowInsets(layout, insets));
        assertSame(insets, layout.lastInsets);
        assertTrue(layout.drawStatusBarBackground);
        assertFalse(layout.willNotDraw());
        assertTrue(layout.isLayoutRequested());

        // Lays out again to clear the pending request before the equal insets arrive.
        layout.layout(0, 0, 100, 100);
        // Equal but distinct insets leave lastInsets as the first object and request no new
        // layout.
        handler.onApplyWindowInsets(layout, topInset(24));
        assertSame(insets, layout.lastInsets);
        assertFalse(layout.isLayoutRequested());
    }

    @Test
    public void menuClicksAskTheToolbarsProvidersUntilOneHandlesIt() {
        ActionMenuView menuView = new ActionMenuView(context);
        ProxyHandler handler = new ProxyHandler(0, menuView);
        // With no click listener on the menu view, the click is not handled.
        assertFalse(handler.onMenuItemClick(null, null));

        Toolbar toolbar = new Toolbar(context);
        CallbackHolder clicks = new CallbackHolder(0);
        clicks.owner = toolbar;
        menuView.onMenuItemClickListener = clicks;
        List<String> asked = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            // add always returns true, so each provider records its name and reports handled only
            // for b.
            toolbar.menuHostHelper.menuProviders.add(new MenuEntry(() -> asked.add(name) && name.equals("b")));
        }
        assertTrue(handler.onMenuItemClick(null, null));
        // Asking stops at the first provider that handles the click, so c is never asked.
        assertEquals(List.of("a", "b"), asked);

        List<MenuModel> modes = new ArrayList<>();
        // Menu mode changes are passed unchanged to the menuBuilderCallback.
        menuView.menuBuilderCallback = modes::add;
        MenuModel menu = new MenuModel();
        handler.onMenuModeChange(menu);
        assertEquals(List.of(menu), modes);
    }

    /**
     * Records the last permission result handed to this fragment.
     */
    public static class RecordingFragment extends Fragment {
        int requestCode;
        String[] permissions;
        int[] grantResults;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    @Test
    public void permissionResultsReachTheFragmentThatAsked() {
        FragmentHost host = new FragmentHost();
        ProxyHandler handler = new ProxyHandler(0, host);
        // LinkedHashMap keeps insertion order, so the expected arrays line up with the map.
        Map<String, Boolean> answers = new LinkedHashMap<>();
        answers.put("android.permission.CAMERA", true);
        answers.put("android.permission.RECORD_AUDIO", false);
        // With no launched request the result is dropped, and one FragmentManager log line is
        // written.
        handler.onRequestPermissionsResult(answers);
        // A request naming a fragment key that is not in the store is dropped and logged as well,
        // making two lines.
        host.launchedRequests.add(new LaunchedRequest("gone", 3));
        handler.onRequestPermissionsResult(answers);
        assertEquals(2, ShadowLog.getLogsForTag("FragmentManager").size());

        RecordingFragment fragment = new RecordingFragment();
        host.store.active.put("f0", fragment);
        // Request code 7 targets the active fragment stored under f0.
        host.launchedRequests.add(new LaunchedRequest("f0", 7));
        handler.onRequestPermissionsResult(answers);
        assertEquals(7, fragment.requestCode);
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, fragment.permissions);
        // The booleans become grant codes in map order: true gives 0 (granted), false gives -1
        // (denied).
        assertArrayEquals(new int[]{0, -1}, fragment.grantResults);
    }

    @Test
    public void getAnswersByType() {
        // get answers by type: a ContextStore over the holder's context, the context itself, or
        // another handler's package name.
        assertSame(context, ((ContextStore) new ProxyHandler(2, new ContextHolder(context)).get()).context);
        assertSame(context, new ProxyHandler(13, context).get());
        assertEquals(context.getPackageName(), new ProxyHandler(3, new ProxyHandler(0, context)).get());
    }

    @Test
    public void sendParcelMakesAOneWayCallAndCompletes() {
        List<Object> seen = new ArrayList<>();
        // A local Binder that checks the interface token and records the code, flags, first int
        // and the bundle's k value.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("remote.Service");
                seen.add(code + " " + flags + " " + data.readInt());
                seen.add(data.readBundle(getClass().getClassLoader()).getString("k"));
                return true;
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        TaskSource done = new TaskSource();
        new ProxyHandler(0, new ParcelData(bundle))
                .sendParcel(new ServiceClient(new ServiceProxy("remote.Service", remote)), done);
        // The task is already complete when the listener is added, so it runs at once and done
        // comes last.
        done.task.addListener((ResultListener) result -> seen.add("done"));
        // Flags 1 is IBinder.FLAG_ONEWAY; the transaction is followed by v from the bundle and
        // then done.
        assertEquals(List.of("1 1 1", "v", "done"), seen);
    }

    static final class Fruit {
        final String name;

        Fruit(String name) {
            this.name = name;
        }
    }

    @Test
    public void toJsonStringWritesThroughTheConfiguredEncoders() {
        EncoderConfig config = new EncoderConfig();
        // The Fruit encoder also writes a null ripe, which ignoreNullValues drops from the output.
        config.objectEncoders.put(Fruit.class, (value, out) -> out.add("name", ((Fruit) value).name).add("ripe", null));
        config.ignoreNullValues = true;
        ProxyHandler json = new ProxyHandler(0, config);
        assertEquals("[{\"name\":\"apple\"},1,true]", json.toJsonString(List.of(new Fruit("apple"), 1, true)));
        // An object with no encoder yields an empty string rather than an exception.
        assertEquals("", json.toJsonString(new Object()));
    }

    @Test
    public void stateMovesOnlyByTheRules() {
        ProxyHandler state = new ProxyHandler(0);
        // A new state holder starts at EmptyState.INSTANCE.
        assertSame(EmptyState.INSTANCE, state.getState());
        LeveledState two = new LeveledState(2);
        state.setState(two);
        // A lower level does not replace level 2, so two stays.
        state.setState(new LeveledState(1));
        assertSame(two, state.getState());
        ResettableState resettable = new ResettableState(3);
        state.setState(resettable);
        FinalState done = new FinalState(0);
        state.setState(done);
        // Once FinalState is set, nothing replaces it.
        state.setState(new LeveledState(9));
        assertSame(done, state.getState());
        // A null state is rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> state.setState(null));

        ProxyHandler other = new ProxyHandler(0);
        other.setState(new ProgressState(1));
        // A LeveledState after a ProgressState throws UnmatchedStateException.
        assertThrows(UnmatchedStateException.class, () -> other.setState(new LeveledState(5)));
    }

    @Test
    public void constructorsBuildWhatTheyName() {
        CallbackHolder scope = new CallbackHolder(0);
        // The scope constructor makes a type 6 handler and registers it as the scope's first
        // listener target.
        ProxyHandler six = new ProxyHandler(scope, null);
        assertEquals(6, six.type);
        assertSame(six, scope.listeners.get(0).target);
        // The boolean constructor makes type 11, holding an AtomicBoolean set to true.
        ProxyHandler eleven = new ProxyHandler(true);
        assertTrue(eleven.type == 11 && ((AtomicBoolean) eleven.payload).get());
        // The int constructor with 21 holds a CallbackHolder of kind 23.
        assertEquals(23, ((CallbackHolder) new ProxyHandler(21).payload).kind);
    }
}
