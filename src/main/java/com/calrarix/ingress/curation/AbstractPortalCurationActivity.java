package com.calrarix.ingress.curation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.calrarix.ingress.R;
import com.calrarix.ingress.common.analytics.ScreenTracker;

/**
 * A screen about one portal, named by its GUID, from which the player sends corrections. The
 * corrections are recorded on the device, one per portal and field, the latest kept.
 */
public abstract class AbstractPortalCurationActivity extends Activity {

  /**
   * createBaseIntent writes this extra and onCreate reads it.
   */
  private static final String EXTRA_PORTAL_GUID = "portal_guid";
  private static final String CURATION_PREFS = "portal_curation";

  protected String portalGuid;

  public static Intent createBaseIntent(Context context, Class<? extends Activity> activityClass,
      String portalGuid) {
    return new Intent(context, activityClass).putExtra(EXTRA_PORTAL_GUID, portalGuid);
  }

  /** Records the corrected value of one field of a portal. */
  public static void recordCuration(Context context, String portalGuid, String field, String value) {
    // The key is GUID, slash, field, e.g. "g1/title"; a later value for the same pair replaces the
    // earlier one.
    context.getSharedPreferences(CURATION_PREFS, MODE_PRIVATE).edit()
        .putString(portalGuid + "/" + field, value).apply();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before content is set, so this runs ahead of a subclass's
    // setContentView after super.onCreate.
    if (!usesDefaultTitleBar()) {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    // Null when the intent was not built with createBaseIntent.
    portalGuid = getIntent().getStringExtra(EXTRA_PORTAL_GUID);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Tracked on every resume, so coming back to the screen counts again.
    ScreenTracker.trackScreen(getScreenName());
  }

  /**
   * Offers the choices of a group as a list and hands the pick to onItemClicked. A group without
   * an adapter offers the photo sources: camera, then gallery.
   */
  public void showChoices(final int group) {
    ListAdapter adapter = getChoiceAdapter(group);
    // For this default list, onItemClicked gets position 0 for camera and 1 for gallery.
    if (adapter == null) {
      adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
          new String[] {getString(R.string.choice_camera), getString(R.string.choice_gallery)});
    }
    new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // which is the picked row's position in the adapter.
        onItemClicked(group, which);
      }
    }).show();
  }

  /** Records each correction given, then tells the player it was sent. */
  protected void submitCuration(String title, String description, com.google.a.d.u location,
      Uri photo) {
    // A null field is left out, so any value recorded for it earlier stays.
    if (title != null) recordCuration(this, portalGuid, "title", title);
    if (description != null) recordCuration(this, portalGuid, "description", description);
    // The location and the photo URI are stored in their string forms.
    if (location != null) recordCuration(this, portalGuid, "location", location.toString());
    if (photo != null) recordCuration(this, portalGuid, "photo", photo.toString());
    // The dialog shows as soon as the writes are queued; nothing waits for them to reach disk.
    new AlertDialog.Builder(this)
        .setTitle(getSubmissionTitle())
        .setMessage(getSubmissionMessage())
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  protected abstract boolean usesDefaultTitleBar();

  protected abstract String getScreenName();

  protected abstract String getSubmissionTitle();

  protected abstract String getSubmissionMessage();

  /**
   * group is the value given to showChoices; position is the picked row.
   */
  public abstract void onItemClicked(int group, int position);

  /**
   * Return null to get the camera-and-gallery list.
   */
  public abstract ListAdapter getChoiceAdapter(int group);
}
