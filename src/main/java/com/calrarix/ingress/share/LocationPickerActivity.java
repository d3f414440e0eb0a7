/*
 * Prefills latitude and longitude fields from the location passed in one extra. On the button
 * press it parses both fields and returns a new u under that same extra, closing only when both
 * parse. getPickedLocation reads that extra back from the result Intent.
 */
package com.calrarix.ingress.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calrarix.ingress.R;
import com.google.a.d.u;

/** Lets the player type a location, starting from the given one, and returns it. */
public class LocationPickerActivity extends Activity {

  /**
   * One key serves both the request and the result, so createIntent and getPickedLocation must
   * stay paired.
   */
  private static final String EXTRA_LOCATION = "location";

  private EditText latitudeView;
  private EditText longitudeView;

  /** What the boolean asks of the picker is not known; it is taken and not used. */
  public static Intent createIntent(Context context, u location, boolean unknown) {
    return new Intent(context, LocationPickerActivity.class).putExtra(EXTRA_LOCATION, location);
  }

  public static u getPickedLocation(Intent data) {
    return (u) data.getSerializableExtra(EXTRA_LOCATION);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.location_picker_activity);
    latitudeView = (EditText) findViewById(R.id.latitude);
    longitudeView = (EditText) findViewById(R.id.longitude);
    u given = (u) getIntent().getSerializableExtra(EXTRA_LOCATION);
    if (given != null) {
      latitudeView.setText(String.valueOf(given.getLatitude()));
      longitudeView.setText(String.valueOf(given.getLongitude()));
    }
    findViewById(R.id.use_location).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Double latitude = read(latitudeView);
        Double longitude = read(longitudeView);
        // Both values must parse; a bad field leaves the screen open with its error shown so the
        // player can correct it.
        if (latitude != null && longitude != null) {
          setResult(RESULT_OK, new Intent().putExtra(EXTRA_LOCATION, new u(latitude, longitude)));
          finish();
        }
      }
    });
  }

  private Double read(EditText field) {
    try {
      // Uses Double.valueOf, so "48.85" gives 48.85, while an empty field throws and takes the
      // error path.
      return Double.valueOf(field.getText().toString());
    } catch (NumberFormatException e) {
      field.setError(getString(R.string.not_a_number));
      return null;
    }
  }
}
