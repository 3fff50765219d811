/*
 * Receives activity results for MainActivity, with kind choosing their meaning. Kind 0 takes the
 * notification permission answer as a Boolean, and any other kind takes a LaunchResult from the
 * call screening role request. The permission branch records the answer in the
 * permission_denied_once preference and keeps switchShowNotifications in step with it.
 * SwitchCheckListener later reads that flag to choose between asking again and opening the app
 * settings screen.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import checks.PropertyChecks;

import com.lifesoftwarelab.android.incomingcallcontrol.MainActivity;
import com.lifesoftwarelab.android.incomingcallcontrol.R;

import result.LaunchResult;
import result.ResultListener;

import services.AppServices;

public final class ResultCallback implements ResultListener
    {
        public final int kind;
        public final MainActivity activity;

        public ResultCallback(MainActivity activity, int kind)
        {
            this.kind = kind;
            this.activity = activity;
        }

        @Override // result.ResultListener
        public final void onResult(Object o)
        {
            switch (this.kind)
            {
                case 0:

                    Boolean granted = (Boolean) o;

                    // Granted: the denial flag is cleared first. Notifications are then turned on
                    // and the controller refreshed before the switch is checked.
                    if (granted.booleanValue())
                    {
                        Log.i("UI_LOG_MainActivity", "알림 권한 허용됨");
                        AppServices.settings().prefs.edit().putBoolean("permission_denied_once", false).apply();
                        MainActivity.setShowNotifications(true);
                        AppServices.controller().refresh();
                        SwitchCompat switchCompat = this.activity.switchShowNotifications;
                        if (switchCompat != null)
                        {
                            switchCompat.setChecked(true);
                        }
                        else
                        {
                            // If throwUninitialized returns, throw null raises a
                            // NullPointerException, so the code never goes on with a null switch.
                            PropertyChecks.throwUninitialized("switchShowNotifications");
                            throw null;
                        }

                        return;
                    }

                    // Denied: only the flag and the switch change, and the notification setting
                    // itself is left as it was.
                    Log.i("UI_LOG_MainActivity", "알림 권한 거부됨");
                    AppServices.settings().prefs.edit().putBoolean("permission_denied_once", true).apply();
                    SwitchCompat switchCompat2 = this.activity.switchShowNotifications;
                    if (switchCompat2 == null)
                    {
                        PropertyChecks.throwUninitialized("switchShowNotifications");
                        throw null;
                    }

                    switchCompat2.setChecked(false);

                    break;

                default:
                    LaunchResult result = (LaunchResult) o;

                    // Any code but RESULT_OK, cancel included, counts as a refusal, and
                    // onRoleRequestFinished runs on both outcomes.
                    if (result.resultCode == Activity.RESULT_OK)
                    {
                        Log.i("UI_LOG_MainActivity", "ROLE_CALL_SCREENING 역할이 부여됨");
                        this.activity.onRoleRequestFinished();
                        return;
                    }

                    Log.i("UI_LOG_MainActivity", "ROLE_CALL_SCREENING 역할 요청 거부됨");
                    // The toast is shown before onRoleRequestFinished runs, and it uses the
                    // activity as its context.
                    Toast.makeText(this.activity, this.activity.getString(R.string.role_request_denied), Toast.LENGTH_LONG).show();
                    this.activity.onRoleRequestFinished();

                    break;
            }
        }
    }
