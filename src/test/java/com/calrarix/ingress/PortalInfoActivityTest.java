/*
 * Robolectric tests that open the portal info screen from an intent made by createIntent and then
 * check its views, the activities it starts and what curation writes to the "portal_curation"
 * shared preferences. Every test uses the guid "g1", so recorded values are read back under keys
 * such as "g1/photo". The description and the photo load in the background, and await waits for
 * them by running the main looper until a condition holds. The curation tests follow a button's
 * choice dialog, then the activity it starts for a result, then the confirm or correction screen.
 * GameConfig flags that a test changes are reset after each test.
 */
package com.calrarix.ingress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarix.ingress.common.GameConfig;
import com.calrarix.ingress.share.LocationPickerActivity;
import com.google.a.d.u;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode gives Bitmap real pixel buffers, so the PNG that writePng writes decodes
 * back to a width of 7 in the photo test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortalInfoActivityTest {

  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * GameConfig is a shared singleton, so a flag that one test turns off would stay off for later
   * tests; both flags go back to true, which the curation tests need to make their buttons
   * visible.
   */
  @After
  public void allowCuration() {
    GameConfig.getInstance().setCurationAvailable(true);
    GameConfig.getInstance().setSubmissionAllowed(true);
  }

  /** Idles the main looper until the work of the screen's threads has arrived. */
  static void await(BooleanSupplier done) {
    // The deadline is ten seconds of wall-clock time. The condition is checked before any idling,
    // so a condition that already holds returns at once; otherwise queued main-looper tasks run
    // and the thread yields so background threads can post their results.
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
  }

  private PortalInfoActivity start(String title, String html, String attribution, String url,
      String photo) {
    // Every screen gets the guid "g1", which prefixes each key that recorded reads. The pair 1.0,
    // 2.0 reappears as the location picker's prefilled latitude "1.0".
    Intent intent = PortalInfoActivity.createIntent(app, "g1", title, html, attribution, url, photo,
        new u(1.0, 2.0));
    // setup() runs the activity through create, start and resume, so its views are bound before
    // any assertion reads them.
    return Robolectric.buildActivity(PortalInfoActivity.class, intent).setup().get();
  }

  private static TextView text(Activity a, int id) {
    return (TextView) a.findViewById(id);
  }

  private static String recorded(String key) {
    // Returns null when nothing was stored under the key, which is how the gallery-cancel test
    // shows that nothing was recorded.
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences("portal_curation", Context.MODE_PRIVATE).getString(key, null);
  }

  private static void writePng(File file) throws Exception {
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The image is 7 by 5, a size the 3 by 3 bitmap passed later to onPhotoLoaded cannot match,
      // so the width shows which bitmap is displayed; try-with-resources closes the stream before
      // the file is read.
      Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** Taps a button, then the choice at a position of the list it opens. */
  private static void choose(Activity a, int button, int position) {
    a.findViewById(button).performClick();
    // The click shows an AlertDialog list, and the latest dialog is the one just opened. In these
    // tests new_photo lists camera then gallery, and report_problem lists location, title, then
    // description.
    AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
    shadowOf(choices).clickOnItem(position);
  }

  @Test
  public void showsTitleLinkedDescriptionAttributionAndCloses() {
    // The HTML has one link and the attribution has its own URL; no photo URL is given, so the
    // placeholder must stay.
    final PortalInfoActivity a = start("Fountain",
        "<p>A <a href=\"http://x.example/\">fountain</a></p>", "Ann", "http://y.example/", null);
    TextView title = text(a, R.id.title_bar_title);
    assertEquals("Fountain", title.getText().toString());
    assertEquals(View.GONE, a.findViewById(R.id.title_bar_back).getVisibility());
    assertNotNull(title.getTypeface());
    // The title must get its own typeface set, not the platform default.
    assertNotSame(Typeface.DEFAULT, title.getTypeface());
    assertEquals(R.drawable.missing_image,
        shadowOf(((ImageView) a.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());

    // The description is parsed off the main thread, and the progress view stops being visible
    // once the parsed text is bound.
    await(() -> a.findViewById(android.R.id.progress).getVisibility() != View.VISIBLE);
    Spanned description = (Spanned) text(a, R.id.description).getText();
    // trim() is needed because Html parsing turns the paragraph into text followed by line breaks.
    assertEquals("A fountain", description.toString().trim());
    assertEquals("http://x.example/",
        description.getSpans(0, description.length(), URLSpan.class)[0].getURL());
    Spanned attribution = (Spanned) text(a, R.id.portal_info_attribution).getText();
    // With an attribution URL, the name is prefixed "by " and the whole text links to that URL.
    assertEquals("by Ann", attribution.toString());
    assertEquals("http://y.example/",
        attribution.getSpans(0, attribution.length(), URLSpan.class)[0].getURL());
    // When there is a description, the empty view is made INVISIBLE rather than GONE.
    assertEquals(View.INVISIBLE, a.findViewById(android.R.id.empty).getVisibility());

    a.findViewById(R.id.close_btn).performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void withoutHtmlTheEmptyViewShowsWithItsOwnClose() {
    // An empty title falls back to "Unknown portal", and an attribution without a URL is shown as
    // the bare name.
    PortalInfoActivity a = start("", null, "Ann", null, null);
    assertEquals("Unknown portal", text(a, R.id.title_bar_title).getText().toString());
    assertEquals("Ann", text(a, R.id.portal_info_attribution).getText().toString());
    assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
    // With no HTML, the main close button is hidden and the empty view's own close button finishes
    // the screen.
    assertEquals(View.INVISIBLE, a.findViewById(R.id.close_btn).getVisibility());
    a.findViewById(R.id.close_btn_empty).performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void photoIsBoundOnceAndLaterCallbacksChangeNothing() throws Exception {
    File png = File.createTempFile("portal", ".png");
    writePng(png);
    String url = Uri.fromFile(png).toString();
    final PortalInfoActivity a = start("Fountain", null, null, null, url);
    final ImageView icon = (ImageView) a.findViewById(android.R.id.icon);
    // The ImageView's tag is set to the photo URL only when a photo has been bound, so the tag is
    // what marks the load as done.
    await(() -> icon.getTag() != null);
    assertEquals(url, icon.getTag());
    BitmapDrawable shown = (BitmapDrawable) icon.getDrawable();
    assertEquals(7, shown.getBitmap().getWidth());

    // Later callbacks for the same URL, a failure for it, and a failure for some other URL must
    // all leave the shown drawable alone and show no toast.
    a.onPhotoLoaded(url, Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
    a.onPhotoLoadFailed(url);
    a.onPhotoLoadFailed("file:///other.png");
    assertEquals(shown, icon.getDrawable());
    assertEquals(0, ShadowToast.shownToastCount());
  }

  @Test
  public void photoThatCannotBeLoadedKeepsThePlaceholderAndSaysSo() {
    // A file URL to a missing file makes the load fail; the failure is shown as a toast, the
    // placeholder stays, and no tag is set.
    PortalInfoActivity a = start("Fountain", null, null, null, "file:///no/such/photo.png");
    await(() -> ShadowToast.shownToastCount() > 0);
    assertEquals("Could not download the portal photo", ShadowToast.getTextOfLatestToast());
    ImageView icon = (ImageView) a.findViewById(android.R.id.icon);
    assertEquals(R.drawable.missing_image, shadowOf(icon.getDrawable()).getCreatedFromResId());
    assertNull(icon.getTag());
  }

  @Test
  public void curationButtonsAreGoneUnlessCurationAndSubmissionAreAllowed() {
    // With submission off, both curation buttons are GONE. With curation off, new_photo is GONE
    // too; report_problem is not checked in that case.
    GameConfig.getInstance().setSubmissionAllowed(false);
    PortalInfoActivity a = start("Fountain", null, null, null, null);
    assertEquals(View.GONE, a.findViewById(R.id.new_photo).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.report_problem).getVisibility());
    GameConfig.getInstance().setSubmissionAllowed(true);
    GameConfig.getInstance().setCurationAvailable(false);
    a = start("Fountain", null, null, null, null);
    assertEquals(View.GONE, a.findViewById(R.id.new_photo).getVisibility());
  }

  @Test
  public void cameraPhotoIsConfirmedAndRecorded() throws Exception {
    PortalInfoActivity a = start("Fountain", null, null, null, null);
    assertEquals(View.VISIBLE, a.findViewById(R.id.new_photo).getVisibility());
    // Position 0 is the camera, started with ACTION_IMAGE_CAPTURE and request code 0.
    choose(a, R.id.new_photo, 0);
    ShadowActivity shadow = shadowOf(a);
    ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    assertEquals(0, camera.requestCode);
    // No camera runs here, so the test writes the image at the intent's EXTRA_OUTPUT URI itself.
    // The result then arrives with no data intent, and the screen reads the photo from that URI.
    Uri file = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    writePng(new File(file.getPath()));

    shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
    Intent confirm = shadow.getNextStartedActivity();
    assertEquals(ConfirmSubmitPhotoActivity.class.getName(), confirm.getComponent().getClassName());
    Activity screen = Robolectric.buildActivity(ConfirmSubmitPhotoActivity.class, confirm).setup().get();
    screen.findViewById(R.id.submit).performClick();
    assertTrue(screen.isFinishing());
    // Submit on the confirm screen records the output URI under "g1/photo".
    assertEquals(file.toString(), recorded("g1/photo"));
  }

  @Test
  public void galleryPhotoIsConfirmedOnlyWhenThePickCarriesIt() throws Exception {
    PortalInfoActivity a = start("Fountain", null, null, null, null);
    choose(a, R.id.new_photo, 1);
    ShadowActivity shadow = shadowOf(a);
    ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
    // Position 1 is the gallery pick, with request code 1.
    assertEquals(1, gallery.requestCode);
    shadow.receiveResult(gallery.intent, Activity.RESULT_OK, null);
    // A pick result with no data starts nothing: the plain started-activity queue still holds only
    // the gallery intent.
    assertEquals(gallery.intent, shadow.peekNextStartedActivity());

    File png = File.createTempFile("picked", ".png");
    writePng(png);
    Uri picked = Uri.fromFile(png);
    shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
    Intent confirm = shadow.getNextStartedActivity();
    Activity screen = Robolectric.buildActivity(ConfirmSubmitPhotoActivity.class, confirm).setup().get();
    // When the pick carries a URI, the confirm screen shows that image, and cancel closes the
    // screen without recording anything.
    assertNotNull(((ImageView) screen.findViewById(R.id.photo)).getDrawable());
    screen.findViewById(R.id.cancel).performClick();
    assertTrue(screen.isFinishing());
    assertNull(recorded("g1/photo"));
  }

  @Test
  public void badLocationIsPickedSubmittedAndAcknowledged() {
    PortalInfoActivity a = start("Fountain", null, null, null, null);
    choose(a, R.id.report_problem, 0);
    ShadowActivity shadow = shadowOf(a);
    ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
    // Report option 0 opens the location picker with request code 2.
    assertEquals(2, pick.requestCode);

    Activity picker = Robolectric.buildActivity(LocationPickerActivity.class, pick.intent).setup().get();
    EditText latitude = (EditText) picker.findViewById(R.id.latitude);
    EditText longitude = (EditText) picker.findViewById(R.id.longitude);
    assertEquals("1.0", latitude.getText().toString());
    longitude.setText("east");
    picker.findViewById(R.id.use_location).performClick();
    // Text that is not a number sets "Not a number" as the field's error and keeps the picker
    // open.
    assertEquals("Not a number", longitude.getError().toString());
    assertTrue(!picker.isFinishing());
    latitude.setText("1.5");
    longitude.setText("-2.5");
    picker.findViewById(R.id.use_location).performClick();
    assertTrue(picker.isFinishing());

    // Robolectric does not pass a finished activity's result back by itself, so the picker's
    // result code and intent are handed to the portal screen by hand. The screen records them as
    // "lat,lng" and shows a "Location submitted" dialog.
    shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    assertEquals("1.5,-2.5", recorded("g1/location"));
    assertEquals("Location submitted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
  }

  @Test
  public void badTitleAndDescriptionOpenTheTextCorrection() {
    PortalInfoActivity a = start("Fountain", "<b>Old</b> stone", null, null, null);
    // Report option 1 opens the text correction screen prefilled with the current title, and
    // submit records the edited text under "g1/title".
    choose(a, R.id.report_problem, 1);
    Activity screen = Robolectric.buildActivity(EnterCorrectTextActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    EditText field = (EditText) screen.findViewById(R.id.correct_text);
    assertEquals("Fountain", field.getText().toString());
    field.setText("Fountain of Ada");
    screen.findViewById(R.id.submit).performClick();
    assertTrue(screen.isFinishing());
    assertEquals("Fountain of Ada", recorded("g1/title"));

    // Option 2 prefills the description as plain text, with the HTML tags removed.
    choose(a, R.id.report_problem, 2);
    screen = Robolectric.buildActivity(EnterCorrectTextActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    assertEquals("Old stone", ((EditText) screen.findViewById(R.id.correct_text)).getText().toString());
  }
}
