/*
 * Robolectric tests of MuteScreenActivity. They check its mute button's text and custom typeface,
 * the "ScreenTracker" log line written on each resume, and that the click mutes the music stream
 * and finishes the screen. They also check that the screen closes on its own after each resume
 * without muting.
 */
package com.calrarix.ingress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MuteScreenActivityTest {

  @Test
  public void showsInItsFontTracksTheScreenAndTheButtonMutes() {
    MuteScreenActivity a = Robolectric.buildActivity(MuteScreenActivity.class).setup().get();
    Button mute = (Button) a.findViewById(R.id.mute_button);
    assertEquals("Mute sound", mute.getText().toString());
    // A typeface other than the default shows that the activity applied its own font.
    assertNotSame(android.graphics.Typeface.DEFAULT, mute.getTypeface());
    // The first ScreenTracker line is the activity's name, logged when it resumes.
    assertEquals("MuteScreenActivity", ShadowLog.getLogsForTag("ScreenTracker").get(0).msg);

    mute.performClick();
    assertTrue(a.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
    assertTrue(a.isFinishing());
  }

  @Test
  public void closesTwoAndAHalfSecondsAfterEachResume() {
    ActivityController<MuteScreenActivity> controller =
        Robolectric.buildActivity(MuteScreenActivity.class).setup();
    controller.pause();
    controller.resume();
    // Two lines, one for the resume in setup() and one for the explicit resume.
    assertEquals(2, ShadowLog.getLogsForTag("ScreenTracker").size());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // At 2000 ms, still short of the 2.5 s delay, the screen is open.
    assertFalse(controller.get().isFinishing());
    // Both resumes' actions run; the second finds the screen already closing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    assertTrue(controller.get().isFinishing());
    // Closing on the timer leaves the music stream unmuted; only the button mutes.
    assertFalse(controller.get().getSystemService(AudioManager.class)
        .isStreamMute(AudioManager.STREAM_MUSIC));
  }
}
