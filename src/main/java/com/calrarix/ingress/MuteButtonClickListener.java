package com.calrarix.ingress;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

/** Mutes the game's sound (the music stream) and closes the mute screen. */
final class MuteButtonClickListener implements View.OnClickListener {

  private final MuteScreenActivity activity;

  MuteButtonClickListener(MuteScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    // ADJUST_MUTE with flags 0 mutes the music stream without showing the system volume panel.
    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    activity.finish();
  }
}
