/*
 * The settings screen. onCreate loads three boolean preferences, shows each in its switch and only
 * then attaches a SwitchCheckListener with its own kind, 0, 1 or 2. Two ResultLaunchers carry the
 * permission request and the call-screening role request. Their results come back through
 * onRequestPermissionsResult and onActivityResult and are handed to the matching launcher.
 * onFeatureEnabled asks for the role when it is not held, and onRoleRequestFinished logs the role
 * state and refreshes the shared controller.
 */
package com.lifesoftwarelab.android.incomingcallcontrol;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.SwitchCompat;

import app.ui.ResultCallback;
import app.ui.SwitchCheckListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import result.LaunchResult;
import result.ResultLauncher;

import services.AppServices;

/** The settings screen: one switch each for blocking, silencing and notifications. */
public class MainActivity extends Activity {
    /** Always 0; the listeners read it only to load this class. */
    public static int initMarker;

    public SwitchCompat switchBlockUnknownCallers;
    public SwitchCompat switchSilenceUnknownCallers;
    public SwitchCompat switchShowNotifications;
    public FirebaseAnalytics firebaseAnalytics;
    public ResultLauncher requestPermissionLauncher;
    public ResultLauncher requestRoleLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        firebaseAnalytics = new FirebaseAnalytics();
        requestPermissionLauncher = new ResultLauncher(this, 1, new ResultCallback(this, 0));
        requestRoleLauncher = new ResultLauncher(this, 2, new ResultCallback(this, 1));
        // A missing key reads as false, so on first run every switch starts off.
        SharedPreferences prefs = AppServices.settings().prefs;
        switchBlockUnknownCallers = bindSwitch(R.id.switchBlockUnknownCallers,
                prefs.getBoolean("block_call_from_unknown_callers", false), 0);
        switchSilenceUnknownCallers = bindSwitch(R.id.switchSilenceUnknownCallers,
                prefs.getBoolean("silence_call_from_unknown_callers", false), 1);
        switchShowNotifications = bindSwitch(R.id.switchShowNotifications,
                prefs.getBoolean(AppServices.SHOW_NOTIFICATIONS, false), 2);
    }

    /** Shows the stored state before the listener is set, so that showing it changes nothing. */
    private SwitchCompat bindSwitch(int id, boolean checked, int kind) {
        // The id must name a SwitchCompat in activity_main; any other view type fails here with a
        // ClassCastException.
        SwitchCompat view = findViewById(id);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(new SwitchCheckListener(this, kind));
        return view;
    }

    /** Blocking and silencing need the call-screening role; asks for it when it is not held. */
    public void onFeatureEnabled() {
        // RoleManager is only available from API level 29.
        RoleManager roleManager = getSystemService(RoleManager.class);
        if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
            // The system's role-request screen opens, and its outcome returns through
            // onActivityResult to requestRoleLauncher.
            requestRoleLauncher.launch(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING));
        }
    }

    /**
     * Reads whether the role is held from RoleManager rather than from the result code, then has
     * the controller refresh.
     */
    public void onRoleRequestFinished() {
        Log.i("UI_LOG_MainActivity", "call screening role held: "
                + getSystemService(RoleManager.class).isRoleHeld(RoleManager.ROLE_CALL_SCREENING));
        AppServices.controller().refresh();
    }

    /**
     * Static because it writes through the shared settings, not the activity; apply() stores to
     * disk asynchronously.
     */
    public static void setShowNotifications(boolean show) {
        AppServices.settings().prefs.edit().putBoolean(AppServices.SHOW_NOTIFICATIONS, show).apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as on a cancelled request, counts as denied; only the first
        // permission's result is read.
        requestPermissionLauncher.deliver(requestCode,
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the role launcher with its request code, result code and
        // data.
        requestRoleLauncher.deliver(requestCode, new LaunchResult(resultCode, data));
    }
}
