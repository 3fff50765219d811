/*
 * Handles checked-state changes for MainActivity's settings switches and for Chip, with kind
 * choosing the branch: 0 blocks unknown callers, 1 silences unknown callers, 2 shows
 * notifications, and any other kind forwards to the chip's own listener. Each switch branch writes
 * its preference through AppServices.settings(), calls AppServices.controller().refresh() and logs
 * an on or off analytics event. The block and silence options exclude each other: turning one on
 * unchecks the other and stores false for it. Turning notifications on may launch the permission
 * request or open the app's settings screen.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import checks.PropertyChecks;

import com.google.android.material.chip.Chip;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lifesoftwarelab.android.incomingcallcontrol.MainActivity;

import compat.CompatUtils;

import java.lang.reflect.InvocationTargetException;

import result.ResultLauncher;

import services.AppServices;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener
    {
        public final int kind;
        /**
         * Typed as KeyEvent.Callback because both an Activity and a View such as Chip implement
         * it. Each branch casts it to MainActivity or Chip, so kind must match the object passed
         * in.
         */
        public final KeyEvent.Callback callback;

        public SwitchCheckListener(KeyEvent.Callback callback, int kind)
        {
            this.kind = kind;
            this.callback = callback;
        }

        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public final void onCheckedChanged(CompoundButton v, boolean isChecked)
        {
            KeyEvent.Callback callback = this.callback;
            switch (this.kind)
            {
                case 0:

                    Log.i("UI_LOG_MainActivity", "switchBlockUnknownCallers isChecked : " + isChecked);
                    // The preference is written first, on both on and off.
                    AppServices.settings().prefs.edit().putBoolean("block_call_from_unknown_callers", isChecked).apply();
                    if (isChecked)
                    {
                        // Turning blocking on forces silencing off, both on screen and in storage,
                        // leaving block true and silence false.
                        SwitchCompat switchCompat = ((MainActivity) callback).switchSilenceUnknownCallers;
                        if (switchCompat == null)
                        {
                            // If throwUninitialized returns, throw null raises a
                            // NullPointerException; the same guard precedes each activity field
                            // read in this method.
                            PropertyChecks.throwUninitialized("switchSilenceUnknownCallers");
                            throw null;
                        }

                        // CompoundButton.setChecked fires the other switch's checked-change
                        // listener when its state actually changes, if one is set.
                        switchCompat.setChecked(false);
                        AppServices.settings().prefs.edit().putBoolean("silence_call_from_unknown_callers", false).apply();

                        SharedPreferences prefs = AppServices.settings().prefs;
                        // The counter defaults to 0 when missing, so the first enable stores 1,
                        // and a stored 4 becomes 5. The read and the write are separate steps.
                        int count = prefs.getInt("feature_enabled_count", 0);
                        prefs.edit().putInt("feature_enabled_count", count + 1).apply();

                        ((MainActivity) callback).onFeatureEnabled();
                    }
                    // Refresh runs on every change, after the preferences are written.
                    AppServices.controller().refresh();
                    if (isChecked)
                    {
                        FirebaseAnalytics firebaseAnalytics = ((MainActivity) callback).firebaseAnalytics;
                        if (firebaseAnalytics == null)
                        {
                            PropertyChecks.throwUninitialized("firebaseAnalytics");
                            throw null;
                        }
                        firebaseAnalytics.logEvent("block_unknown_callers_on", null);
                        return;
                    }
                    FirebaseAnalytics firebaseAnalytics2 = ((MainActivity) callback).firebaseAnalytics;
                    if (firebaseAnalytics2 == null)
                    {
                        PropertyChecks.throwUninitialized("firebaseAnalytics");
                        throw null;
                    }
                    firebaseAnalytics2.logEvent("block_unknown_callers_off", null);
                    return;

                case 1:

                    Log.i("UI_LOG_MainActivity", "switchSilenceUnknownCallers isChecked : " + isChecked);
                    // Mirror of kind 0 with the roles swapped: turning silencing on forces
                    // blocking off and also counts toward feature_enabled_count.
                    AppServices.settings().prefs.edit().putBoolean("silence_call_from_unknown_callers", isChecked).apply();
                    if (isChecked)
                    {
                        SwitchCompat switchCompat2 = ((MainActivity) callback).switchBlockUnknownCallers;
                        if (switchCompat2 == null)
                        {
                            PropertyChecks.throwUninitialized("switchBlockUnknownCallers");
                            throw null;
                        }

                        switchCompat2.setChecked(false);
                        AppServices.settings().prefs.edit().putBoolean("block_call_from_unknown_callers", false).apply();
                        SharedPreferences prefs = AppServices.settings().prefs;
                        int count2 = prefs.getInt("feature_enabled_count", 0);
                        // Both options share this one counter, so enabling block and then silence
                        // adds two.
                        prefs.edit().putInt("feature_enabled_count", count2 + 1).apply();

                        ((MainActivity) callback).onFeatureEnabled();
                    }
                    AppServices.controller().refresh();
                    if (isChecked)
                    {
                        FirebaseAnalytics firebaseAnalytics3 = ((MainActivity) callback).firebaseAnalytics;
                        if (firebaseAnalytics3 == null)
                        {
                            PropertyChecks.throwUninitialized("firebaseAnalytics");
                            throw null;
                        }
                        firebaseAnalytics3.logEvent("silence_unknown_callers_on", null);
                        return;
                    }
                    FirebaseAnalytics firebaseAnalytics4 = ((MainActivity) callback).firebaseAnalytics;
                    if (firebaseAnalytics4 == null)
                    {
                        PropertyChecks.throwUninitialized("firebaseAnalytics");
                        throw null;
                    }
                    firebaseAnalytics4.logEvent("silence_unknown_callers_off", null);
                    return;

                case 2:

                    Log.i("UI_LOG_MainActivity", "switchShowNotifications isChecked : " + isChecked);
                    // From API 33 (TIRAMISU) POST_NOTIFICATIONS is a runtime permission and must
                    // be checked. Below that level, notifications are enabled straight away.
                    if (isChecked)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        {
                            // Already granted: notifications are enabled and the controller
                            // refreshed with no request.
                            if (CompatUtils.checkPermission((MainActivity) callback, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
                            {
                                Log.i("UI_LOG_MainActivity", "이미 알림 권한이 허용됨");
                                MainActivity.setShowNotifications(true);
                                AppServices.controller().refresh();
                                SwitchCompat switchCompat = ((MainActivity) callback).switchShowNotifications;
                                if (switchCompat == null)
                                {
                                    PropertyChecks.throwUninitialized("switchShowNotifications");
                                    throw null;
                                }

                                switchCompat.setChecked(true);
                            }
                            else
                            {
                                // showRationale is true when the platform would show the
                                // permission dialog again after an earlier refusal. The branches
                                // pick how to query this by API level.
                                boolean showRationale;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.POST_NOTIFICATIONS"))
                                {
                                    showRationale = false;
                                }
                                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2)
                                {
                                    showRationale = ((MainActivity) callback).shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                                }
                                else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S)
                                {
                                    // API 31 exposes the rationale check on PackageManager only through reflection
                                    try
                                    {
                                        // The reflected call returns a boxed Boolean that is
                                        // unboxed here. Any reflection failure falls back to the
                                        // activity's own method.
                                        showRationale = (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class}).invoke(((MainActivity) callback).getApplication().getPackageManager(), "android.permission.POST_NOTIFICATIONS");
                                    }
                                    catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored)
                                    {
                                        showRationale = ((MainActivity) callback).shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                                    }
                                }
                                else
                                {
                                    showRationale = ((MainActivity) callback).shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                                }
                                // Three outcomes: a true rationale means ask again. Otherwise, the
                                // stored permission_denied_once flag, which ResultCallback sets
                                // after a refusal, separates a first request from a lasting
                                // refusal.
                                if (showRationale)
                                {
                                    Log.i("UI_LOG_MainActivity", "알림 권한 다시 요청");
                                    ResultLauncher launcher = ((MainActivity) callback).requestPermissionLauncher;
                                    if (launcher != null)
                                    {
                                        // The answer is handled by the launcher's callback. Until
                                        // it arrives, the switch stays checked and the
                                        // notification setting is unchanged.
                                        launcher.launch("android.permission.POST_NOTIFICATIONS");
                                    }
                                    else
                                    {
                                        PropertyChecks.throwUninitialized("requestPermissionLauncher");
                                        throw null;
                                    }
                                }
                                else
                                {
                                    // The missing flag defaults to false, so an app that never
                                    // stored a refusal goes to the request rather than to the
                                    // settings screen.
                                    if (!AppServices.settings().prefs.getBoolean("permission_denied_once", false))
                                    {
                                        Log.i("UI_LOG_MainActivity", "알림 권한 요청");
                                        ResultLauncher launcher2 = ((MainActivity) callback).requestPermissionLauncher;
                                        if (launcher2 != null)
                                        {
                                            launcher2.launch("android.permission.POST_NOTIFICATIONS");
                                        }
                                        else
                                        {
                                            PropertyChecks.throwUninitialized("requestPermissionLauncher");
                                            throw null;
                                        }
                                    }
                                    else
                                    {
                                        Log.i("UI_LOG_MainActivity", "사용자가 '다시 묻지 않기'를 선택하여 거부함");
                                        // Opens the system app details screen for this package,
                                        // with data "package:" followed by the package name, where
                                        // the user can grant the permission by hand.
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        StringBuilder sb = new StringBuilder("package:");
                                        sb.append(((MainActivity) callback).getPackageName());
                                        intent.setData(Uri.parse(sb.toString()));
                                        ((MainActivity) callback).startActivity(intent);
                                        SwitchCompat switchCompat2 = ((MainActivity) callback).switchShowNotifications;
                                        if (switchCompat2 == null)
                                        {
                                            PropertyChecks.throwUninitialized("switchShowNotifications");
                                            throw null;
                                        }

                                        // Unchecks the switch because the permission is still
                                        // missing. If this listener is attached to that switch,
                                        // the change re-enters case 2 with false and turns
                                        // notifications off.
                                        switchCompat2.setChecked(false);
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Below API 33 there is no runtime permission for notifications, so
                            // turning them on simply enables them and refreshes.
                            MainActivity.setShowNotifications(true);
                            AppServices.controller().refresh();
                            SwitchCompat switchCompat4 = ((MainActivity) callback).switchShowNotifications;
                            if (switchCompat4 == null)
                            {
                                PropertyChecks.throwUninitialized("switchShowNotifications");
                                throw null;
                            }

                            switchCompat4.setChecked(true);
                        }
                    }
                    else
                    {
                        // Turning off only changes the app setting and refreshes; the granted
                        // permission itself stays as it is.
                        MainActivity.setShowNotifications(false);
                        AppServices.controller().refresh();
                    }
                    // The on event is logged whenever the switch was turned on, including when a
                    // request was launched or the settings screen was opened instead of enabling
                    // notifications.
                    if (isChecked)
                    {
                        FirebaseAnalytics firebaseAnalytics5 = ((MainActivity) callback).firebaseAnalytics;
                        if (firebaseAnalytics5 == null)
                        {
                            PropertyChecks.throwUninitialized("firebaseAnalytics");
                            throw null;
                        }
                        firebaseAnalytics5.logEvent("show_notifications_on", null);
                        return;
                    }
                    FirebaseAnalytics firebaseAnalytics6 = ((MainActivity) callback).firebaseAnalytics;
                    if (firebaseAnalytics6 == null)
                    {
                        PropertyChecks.throwUninitialized("firebaseAnalytics");
                        throw null;
                    }
                    firebaseAnalytics6.logEvent("show_notifications_off", null);
                    return;

                default:

                    // Chip branch: the chip's internal listener, if set, receives the same button
                    // and state. Nothing happens when it is null.
                    CompoundButton.OnCheckedChangeListener listener = ((Chip) callback).onCheckedChangeListenerInternal;
                    if (listener != null)
                    {
                        listener.onCheckedChanged(v, isChecked);
                    }

                    break;
            }
        }
    }
