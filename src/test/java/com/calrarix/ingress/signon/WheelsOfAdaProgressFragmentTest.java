/*
 * Adds the sign-on progress fragment to a plain activity and checks its version and headphones
 * texts and the turning of its three wheels. It also checks that the fragment keeps the
 * ThrobberRegistry busy only while resumed. The registry comes from getInstance(), so a throbber
 * left registered would still show in later checks.
 */
package com.calrarix.ingress.signon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrarix.ingress.R;
import com.calrarix.ingress.common.throbber.ThrobberRegistry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WheelsOfAdaProgressFragmentTest {

  @Test
  public void wheelsTurnTextsShowAndTheThrobberIsHeldWhileInFront() {
    ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    Fragment fragment = (Fragment) WheelsOfAdaProgressFragment.newInstance();
    host.get().getFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    View v = fragment.getView();
    // The version line is followed by a newline and Build.DISPLAY.
    assertEquals("Version 1.0 (1)\n" + Build.DISPLAY,
        ((TextView) v.findViewById(R.id.version)).getText().toString());
    assertEquals("Headphones recommended",
        ((TextView) v.findViewById(R.id.headphones)).getText().toString());
    // Robolectric plays an endless animator through a set number of times: each wheel has turned
    // whole turns by now.
    ViewGroup wheels = (ViewGroup) v.findViewById(android.R.id.progress);
    // Ten seconds of looper time is taken to cover the animator's runs; the absolute value lets a
    // wheel turn either way.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    for (int i = 0; i < 3; i++) {
      assertEquals(360f, Math.abs(wheels.getChildAt(i).getRotation()), 0.01f);
    }
    assertTrue(ThrobberRegistry.getInstance().isBusy());

    // A second onResume() while in front registers no second throbber: one onPause() leaves the
    // registry empty.
    ((WheelsOfAdaProgressFragment) fragment).onResume();
    host.pause();
    assertFalse(ThrobberRegistry.getInstance().isBusy());
    // Resuming again registers the throbber once more, and the next pause releases it.
    host.resume();
    assertTrue(ThrobberRegistry.getInstance().isBusy());
    host.pause();
    assertFalse(ThrobberRegistry.getInstance().isBusy());
  }
}
