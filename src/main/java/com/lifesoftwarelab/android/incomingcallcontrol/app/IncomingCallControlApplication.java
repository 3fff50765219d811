/*
 * On process start, before any activity runs, it sets up the shared AppServices that MainActivity
 * reads its settings and controller from.
 */
package com.lifesoftwarelab.android.incomingcallcontrol.app;

import android.app.Application;

import core.ApplicationCompanion;

import services.AppServices;

public class IncomingCallControlApplication extends Application {
    public static final ApplicationCompanion companion = new ApplicationCompanion();

    @Override
    public void onCreate() {
        super.onCreate();
        AppServices.init(this);
    }
}
