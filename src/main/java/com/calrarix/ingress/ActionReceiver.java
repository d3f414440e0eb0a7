package com.calrarix.ingress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import o.AppComponent;
import o.\u05e3;

/** Carries out the action that a notification's button names, through the app's NotificationController. */
public class ActionReceiver extends BroadcastReceiver {
    /** The name of the action's constant. */
    public static final String EXTRA_ACTION = "action";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppComponent component = NemesisWearApplication.getInstance().component;
        // The extra must name a constant of that enum. Otherwise valueOf throws, and a missing
        // extra throws NullPointerException. The payload is always null here.
        component.notifications.handleAction(\u05e3.valueOf(intent.getStringExtra(EXTRA_ACTION)), null, component.dispatcher);
    }
}
