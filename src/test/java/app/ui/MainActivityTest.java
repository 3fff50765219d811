/*
 * Robolectric tests for the main screen's three switches. Each toggle must store its preference
 * and log an analytics event. Where needed, it must also ask for the call-screening role or the
 * notification permission and keep the status notification in step. setUp launches a fresh
 * activity for each test and reads the same preferences that AppServices exposes, so assertions
 * see exactly what the activity wrote.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;


import com.google.android.material.chip.Chip;
import com.lifesoftwarelab.android.incomingcallcontrol.MainActivity;
import com.lifesoftwarelab.android.incomingcallcontrol.R;

import events.Event;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";

    private MainActivity activity;
    private ShadowActivity shadow;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadow = shadowOf(activity);
        prefs = AppServices.settings().prefs;
    }

    /**
     * Strips the Logging event: prefix from each message under the analytics log tag; e.g. Logging
     * event: block_unknown_callers_on becomes block_unknown_callers_on.
     */
    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            names.add(item.msg.substring("Logging event: ".length()));
        }
        return names;
    }

    private int notifications() {
        // Counts the notifications currently posted, as recorded by the shadow
        // NotificationManager.
        return shadowOf(activity.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void blockSwitchStoresChoiceTurnsSilenceOffAndAsksForRole() {
        // The role is not held, so turning silence on starts a role request; taking it here leaves
        // only the block switch's request for the later check.
        activity.switchSilenceUnknownCallers.setChecked(true);
        Intent roleRequest = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, roleRequest.getAction());
        // Clears the logs so events() sees only what the block switch causes.
        ShadowLog.clear();

        activity.switchBlockUnknownCallers.setChecked(true);

        assertTrue(prefs.getBoolean("block_call_from_unknown_callers", false));
        // The default of true means this passes only when silence was stored as false.
        assertFalse(prefs.getBoolean("silence_call_from_unknown_callers", true));
        assertFalse(activity.switchSilenceUnknownCallers.isChecked());
        // Each enabling toggle adds one: silence on, then block on, gives 2.
        assertEquals(2, prefs.getInt("feature_enabled_count", 0));
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadow.getNextStartedActivityForResult().intent.getAction());
        // The silence-off event caused by the block switch is logged before block's own on event.
        assertEquals(List.of("silence_unknown_callers_off", "block_unknown_callers_on"), events());
    }

    @Test
    public void enablingAsksNoRoleWhenHeldAndTurningOffCountsNothing() {
        // With the call-screening role already held, enabling must start no role request.
        shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        activity.switchSilenceUnknownCallers.setChecked(true);
        activity.switchSilenceUnknownCallers.setChecked(false);

        assertNull(shadow.getNextStartedActivityForResult());
        assertFalse(prefs.getBoolean("silence_call_from_unknown_callers", true));
        // Only turning a feature on increments the count; turning it off leaves it at 1.
        assertEquals(1, prefs.getInt("feature_enabled_count", 0));
        assertEquals(List.of("silence_unknown_callers_on", "silence_unknown_callers_off"), events());
    }

    @Test
    public void notificationSwitchWithPermissionShowsStatusUntilTurnedOff() {
        // The permission is granted up front, so turning the switch on makes no request.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(NOTIFY);
        // Block is turned on first; with both features off, the controller would cancel the
        // notification instead of posting it.
        activity.switchBlockUnknownCallers.setChecked(true);
        activity.switchShowNotifications.setChecked(true);

        assertTrue(prefs.getBoolean(AppServices.SHOW_NOTIFICATIONS, false));
        assertEquals(1, notifications());
        // No permission request is recorded, because the permission was already granted.
        assertNull(shadow.getLastRequestedPermission());

        activity.switchShowNotifications.setChecked(false);
        assertFalse(prefs.getBoolean(AppServices.SHOW_NOTIFICATIONS, true));
        // Turning notifications off cancels the status notification.
        assertEquals(0, notifications());
        assertTrue(events().contains("show_notifications_off"));
    }

    /** Answers the pending permission request the way the permission controller does. */
    private void answerPermission(int grant) {
        // The permission request shows up both as an activity started for result and as the last
        // requested permission.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(NOTIFY, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The reply carries parallel arrays of permission names and results, with 0 for granted
        // and -1 for denied.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{NOTIFY})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant});
        shadow.receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void notificationPermissionAnswersReachTheSwitch() {
        activity.switchShowNotifications.setChecked(true);
        // Denied: the activity records permission_denied_once and unchecks the switch.
        answerPermission(-1);
        assertTrue(prefs.getBoolean("permission_denied_once", false));
        assertFalse(activity.switchShowNotifications.isChecked());

        // With a rationale allowed, turning the switch on asks again even though
        // permission_denied_once is set.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFY, true);
        activity.switchShowNotifications.setChecked(true);
        answerPermission(0);
        // A grant clears permission_denied_once; the default of true proves that false was stored.
        assertFalse(prefs.getBoolean("permission_denied_once", true));
        assertTrue(prefs.getBoolean(AppServices.SHOW_NOTIFICATIONS, false));
        assertTrue(activity.switchShowNotifications.isChecked());
    }

    @Test
    public void permissionRefusedForGoodOpensAppDetailsAndTurnsSwitchOff() {
        // An earlier denial with no rationale allowed makes the switch open the app's details
        // screen instead of asking.
        prefs.edit().putBoolean("permission_denied_once", true).apply();
        activity.switchShowNotifications.setChecked(true);

        Intent settings = shadow.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The data URI is package: followed by this app's package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertNull(shadow.getLastRequestedPermission());
        assertFalse(activity.switchShowNotifications.isChecked());
        // The switch is turned off inside its own listener, and CompoundButton does not call a
        // listener again while it is calling it.
        assertEquals(List.of("show_notifications_on"), events());
    }

    @Test
    public void belowApi33NotificationsNeedNoPermission() {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to run on API 32, before POST_NOTIFICATIONS needed a runtime grant; the finally
        // block restores the real level for the other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            activity.switchShowNotifications.setChecked(true);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // No request is made, and the preference is stored straight away.
        assertNull(shadow.getLastRequestedPermission());
        assertTrue(prefs.getBoolean(AppServices.SHOW_NOTIFICATIONS, false));
    }

    @Test
    public void roleAnswerOkOrRefusedFinishesTheRequest() {
        activity.switchBlockUnknownCallers.setChecked(true);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // A RESULT_OK answer shows no toast.
        shadow.receiveResult(request, Activity.RESULT_OK, null);
        assertNull(ShadowToast.getLatestToast());

        // Delivering the same request again with RESULT_CANCELED shows the role-denied toast.
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.role_request_denied), ShadowToast.getTextOfLatestToast());
        // Each answer logs a role check, so two lines start with this prefix.
        assertEquals(2, ShadowLog.getLogsForTag("UI_LOG_MainActivity").stream()
                .filter(item -> item.msg.startsWith("call screening role held")).count());
    }

    @Test
    public void chipHandsItsCheckedChangeToItsOwnListener() {
        // Checks that the material Chip calls its own checked-change listener on each change.
        Chip chip = new Chip(activity);
        List<Boolean> seen = new ArrayList<>();
        chip.setOnCheckedChangeListener((button, checked) -> seen.add(checked));
        chip.setChecked(true);
        chip.setChecked(false);
        assertEquals(List.of(true, false), seen);
    }

    @Test
    public void actionHandlerHandlesBothKinds() {
        // Only checks that handle does not throw, for kind 0 with an Event and for kind 1 with
        // null.
        new ActionHandler(0).handle(new Event());
        new ActionHandler(1).handle(null);
    }
}
