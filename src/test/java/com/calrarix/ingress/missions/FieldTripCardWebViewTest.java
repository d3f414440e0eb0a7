/*
 * Inflates the field-trip card layout and checks four things. Setting the URL loads it into the
 * card's WebView with JavaScript and built-in zoom on. The spinner is shown until the page
 * finishes and hidden after that. Clicking close runs the callback passed with the URL exactly
 * once.
 */
package com.calrarix.ingress.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.calrarix.ingress.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FieldTripCardWebViewTest {

  private final FieldTripCardWebView card = (FieldTripCardWebView) LayoutInflater
      .from(RuntimeEnvironment.getApplication()).inflate(R.layout.field_trip_card, null);

  @Test
  public void loadsTheUrlHidesTheSpinnerWhenDoneAndCloseRunsTheCallback() {
    AtomicInteger closed = new AtomicInteger();
    WebView web = (WebView) card.findViewById(R.id.web_view);
    // Has the shadow WebView run page-load client callbacks on the load that follows; the card's
    // reaction takes effect only when the main looper idles, so the spinner is still visible just
    // after loading.
    shadowOf(web).performSuccessfulPageLoadClientCallbacks();
    card.setFieldTripCardNianticHostedUrl("https://trips.example/card/7", closed::incrementAndGet);
    View spinner = card.findViewById(R.id.progress_indicator);
    assertEquals("https://trips.example/card/7", shadowOf(web).getLastLoadedUrl());
    assertTrue(web.getSettings().getJavaScriptEnabled());
    assertTrue(web.getSettings().getBuiltInZoomControls());
    assertEquals(View.VISIBLE, spinner.getVisibility());

    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, spinner.getVisibility());
    card.findViewById(R.id.close).performClick();
    assertEquals(1, closed.get());
  }
}
