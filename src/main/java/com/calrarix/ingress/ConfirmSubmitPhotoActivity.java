/*
 * createIntent packs a portal guid and a photo Uri as extras. onCreate reads them back, shows the
 * photo, and wires two buttons. Submit records a curation under the field name "photo" with the
 * Uri's string form, then closes; cancel only closes.
 */
package com.calrarix.ingress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrarix.ingress.curation.AbstractPortalCurationActivity;

/** Shows a new photo of a portal; submitting records it for the portal. */
public class ConfirmSubmitPhotoActivity extends Activity {

  private static final String EXTRA_PORTAL_GUID = "portal_guid";
  private static final String EXTRA_PHOTO = "photo";

  public static Intent createIntent(Context context, String portalGuid, Uri photo) {
    return new Intent(context, ConfirmSubmitPhotoActivity.class)
        .putExtra(EXTRA_PORTAL_GUID, portalGuid)
        .putExtra(EXTRA_PHOTO, photo);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.confirm_submit_photo_activity);
    final String portalGuid = getIntent().getStringExtra(EXTRA_PORTAL_GUID);
    // Read once here; both click handlers capture these final locals rather than rereading the
    // intent.
    final Uri photo = getIntent().getParcelableExtra(EXTRA_PHOTO);
    ((ImageView) findViewById(R.id.photo)).setImageURI(photo);
    findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Records before finishing, so the call gets the activity as a context that is still
        // running.
        AbstractPortalCurationActivity.recordCuration(ConfirmSubmitPhotoActivity.this, portalGuid,
            "photo", photo.toString());
        finish();
      }
    });
    findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closes without recording anything.
        finish();
      }
    });
  }
}
