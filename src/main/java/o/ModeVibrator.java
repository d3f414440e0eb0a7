package o;

import android.content.Context;

/** Vibrator handed to the mode manager; the active-mode notification plays the vibrations. */
public class ModeVibrator {
    public ModeVibrator(Context context) {
    }
}
