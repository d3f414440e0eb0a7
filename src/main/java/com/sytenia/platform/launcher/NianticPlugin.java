package com.sytenia.platform.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plugin of the launcher activity: {@link NianticPluginHost} sets its context to the activity
 * and hands it the activity's lifecycle and intents. The calls do nothing unless overridden.
 */
public class NianticPlugin {
    /**
     * Null until NianticPluginHost.onCreate sets it to the activity, just before this plugin's
     * onCreate.
     */
    protected Context context;

    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onNewIntent(Intent intent) {}
}
