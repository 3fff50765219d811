package com.lifesoftwarelab.android.incomingcallcontrol;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates the application from the manifest and launches MainActivity;
 * this prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println(activity.getTitle());
        for (SwitchCompat view : new SwitchCompat[]{activity.switchBlockUnknownCallers,
                activity.switchSilenceUnknownCallers, activity.switchShowNotifications}) {
            System.out.println("[" + (view.isChecked() ? "x" : " ") + "] " + view.getText());
        }
    }
}
