/*
 * Event handler whose kind picks a branch. Kind 0 reads MainActivity.initMarker and any other kind
 * reads IncomingCallControlApplication.companion; each branch discards the value and returns
 * without using the event.
 */
package app.ui;

import com.lifesoftwarelab.android.incomingcallcontrol.MainActivity;
import com.lifesoftwarelab.android.incomingcallcontrol.app.IncomingCallControlApplication;

import core.ApplicationCompanion;

import events.Event;

public final class ActionHandler
    {
        public final int kind;

        public ActionHandler(int kind)
        {
            this.kind = kind;
        }

        public final void handle(Event event)
        {
            switch (this.kind)
            {
                case 0:

                    int marker = MainActivity.initMarker;
                    return;

                default:
                    ApplicationCompanion companion = IncomingCallControlApplication.companion;
                    return;
            }
        }
    }
