package com.calrarix.ingress;

/** Closes the mute screen when the player has left it untouched. */
final class MuteDelayedAction implements Runnable {

  private final MuteScreenActivity activity;

  MuteDelayedAction(MuteScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Closes the screen without muting, unlike the mute button.
    activity.finish();
  }
}
