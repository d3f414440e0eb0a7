/*
 * Shows the settings layout and binds its quick wake-up switch to a boolean in the application's
 * shared preferences. The value is read once on creation and written back on every toggle.
 */
package com.calrarix.ingress;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import app.loader.UserSetting;

/** The watch app's settings screen: one switch for quick wake-up, kept in the app's preferences. */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        SharedPreferences preferences = NemesisWearApplication.getInstance().preferences.preferences;
        // The key is the prefix plus the constant's name, e.g. user_setting_QUICK_WAKEUP.
        String key = "user_setting_" + UserSetting.QUICK_WAKEUP.name();
        CompoundButton quickWakeup = findViewById(R.id.quick_wakeup);
        // The switch is on when nothing has been stored yet.
        quickWakeup.setChecked(preferences.getBoolean(key, true));
        quickWakeup.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean(key, checked).apply());
    }
}
