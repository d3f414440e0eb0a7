/*
 * Shows the mute screen in the coda.ttf typeface; each resume records a screen view and, after 2.5
 * seconds, runs a delayed action bound to this activity.
 */
package com.calrarix.ingress;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.calrarix.ingress.common.analytics.ScreenTracker;
import com.calrarix.ingress.ui.FontHelper;

public class MuteScreenActivity extends FragmentActivity {

  private Button muteButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mute_screen_activity);
    FontHelper.applyTypeface(this, findViewById(android.R.id.content), "coda.ttf");
    muteButton = (Button) findViewById(R.id.mute_button);
    muteButton.setOnClickListener(new MuteButtonClickListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    ScreenTracker.trackScreen("MuteScreenActivity");
    // Posted through the button, so onCreate must already have set muteButton; every resume queues
    // a fresh action.
    muteButton.postDelayed(new MuteDelayedAction(this), 2500);
  }
}
