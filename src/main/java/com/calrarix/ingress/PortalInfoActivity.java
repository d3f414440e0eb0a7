/*
 * Shows a portal's title, HTML description, optional linked attribution and photo, and lets the
 * player submit a new photo or report a wrong location, title or description. createIntent packs
 * the portal data into extras, and onCreate reads them back into fields. onResume renders the
 * attribution and, when there is description HTML, switches to the loading state and starts a
 * PortalLoadTask. Photo callbacks change the icon only for the URL held in photoUrl. Request codes
 * 0, 1 and 2 (camera capture, gallery pick, location picking) are matched in onActivityResult,
 * which hands the results to ConfirmSubmitPhotoActivity or submitCuration.
 */
package com.calrarix.ingress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarix.ingress.common.GameConfig;
import com.calrarix.ingress.common.LifecycleHelper;
import com.calrarix.ingress.common.core.GameContext;
import com.calrarix.ingress.common.resources.ResourceReleaser;
import com.calrarix.ingress.curation.AbstractPortalCurationActivity;
import com.calrarix.ingress.service.NemesisService;
import com.calrarix.ingress.share.LocationPickerActivity;
import com.calrarix.ingress.ui.ChoiceListAdapter;
import com.calrarix.ingress.ui.FontHelper;
import com.calrarix.ingress.ui.PortalPhotoListener;
import com.calrarix.ingress.ui.SubmissionIssue;
import com.calrarix.ingress.ui.TitleBar;

import java.io.File;

/**
 * An activity that displays information about a portal, such as a title, description, attribution, and a
 * clickable url.
 */
public class PortalInfoActivity extends AbstractPortalCurationActivity implements PortalPhotoListener {

  /**
   * Attached to the game context in onCreate, then resumed and paused in step with onResume and
   * onPause.
   */
  private final LifecycleHelper lifecycleHelper = new LifecycleHelper();

  ImageView iconView;
  TextView descriptionView;
  private TextView attributionView;
  private View emptyView;
  private View progressView;
  private Button closeButton;
  private ImageButton newPhotoButton;

  private final View.OnClickListener closeClickListener = new CloseClickListener(this);
  private final View.OnClickListener newPhotoClickListener = new NewPhotoClickListener(this);
  private final ListAdapter choiceAdapter = new ChoiceListAdapter();

  /**
   * URL the icon is meant to show; photo callbacks for any other URL are ignored. It is kept in
   * saved instance state.
   */
  String photoUrl;
  /**
   * File URI the camera writes to, kept in saved state so that a request 0 result still has it if
   * the activity is recreated while the camera is open.
   */
  private Uri newPhotoUri;
  private String title;
  private String attribution;
  private com.google.a.d.u location;
  String html;
  String photo;

  /**
   * An empty title falls back to the unknown-portal string, and an empty attribution becomes null.
   * A non-empty attribution with a URL is wrapped in a link: attribution "X" with URL "u" becomes
   * an anchor to u whose text is "by X".
   */
  public static Intent createIntent(Context context, String portalGuid, String title,
      String html, String attribution, String attributionURL, String photo, com.google.a.d.u location) {

    Intent intent = AbstractPortalCurationActivity.createBaseIntent(context, PortalInfoActivity.class, portalGuid);
    intent.putExtra("title", TextUtils.isEmpty(title)
        ? context.getString(R.string.unknown_portal_title) : title);
    intent.putExtra("html", html);
    if (TextUtils.isEmpty(attribution)) attribution = null;
    else if (!TextUtils.isEmpty(attributionURL)) {
      attribution = "<a href=\"" + attributionURL + "\">by " + attribution + "</a>";
    }
    intent.putExtra("attribution", attribution);
    intent.putExtra("photo", photo);
    intent.putExtra("location", location);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Makes the hardware volume keys adjust the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    setContentView(R.layout.portal_info_activity);

    lifecycleHelper.attach(GameContext.getInstance());

    Intent intent = getIntent();
    html = intent.getStringExtra("html");
    title = intent.getStringExtra("title");
    attribution = intent.getStringExtra("attribution");
    photo = intent.getStringExtra("photo");
    location = (com.google.a.d.u) intent.getSerializableExtra("location");

    TitleBar titleBar = TitleBar.from(this);
    titleBar.setTitle(title);
    titleBar.setBackVisible(false);
    iconView = (ImageView) findViewById(android.R.id.icon);
    descriptionView = (TextView) findViewById(R.id.description);
    attributionView = (TextView) findViewById(R.id.portal_info_attribution);
    attributionView.setLinkTextColor(getResources().getColor(R.color.modern_dark_yellow));
    emptyView = findViewById(android.R.id.empty);
    progressView = findViewById(android.R.id.progress);
    closeButton = (Button) findViewById(R.id.close_btn);
    newPhotoButton = (ImageButton) findViewById(R.id.new_photo);
    ImageButton reportProblemButton = (ImageButton) findViewById(R.id.report_problem);
    reportProblemButton.setOnClickListener(new ReportProblemClickListener(this));
    // Both the photo and report buttons are hidden unless curation is available and submission is
    // allowed; the report listener is set in either case.
    if (!GameConfig.getInstance().isCurationAvailable() || !GameConfig.getInstance().isSubmissionAllowed()) {
      newPhotoButton.setVisibility(View.GONE);
      reportProblemButton.setVisibility(View.GONE);
    }

    // Placeholder shown until onPhotoLoaded binds a bitmap for photoUrl.
    iconView.setImageResource(R.drawable.missing_image);

    closeButton.setOnClickListener(closeClickListener);
    // The same close handler serves both the normal close button and the empty-state one.
    Button closeEmptyButton = (Button) findViewById(R.id.close_btn_empty);
    closeEmptyButton.setOnClickListener(closeClickListener);

    newPhotoButton.setOnClickListener(newPhotoClickListener);

    // Lets links inside the rendered description be tapped.
    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void setContentView(int resId) {
    super.setContentView(resId);
    FontHelper.applyFont(this, (ViewGroup) findViewById(android.R.id.content),
        "coda.ttf");
  }

  @Override
  protected final boolean usesDefaultTitleBar() {
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 0 is the camera capture, which writes to newPhotoUri rather than returning data.
    // Request 1 is the gallery pick, whose URI comes from data and so needs data to be non-null.
    switch (requestCode) {
      case 0:
        if (resultCode == Activity.RESULT_OK) {
          startActivity(ConfirmSubmitPhotoActivity.createIntent(this, portalGuid, newPhotoUri));
        }
        break;
      case 1:
        if (resultCode == Activity.RESULT_OK && data != null) {
          final Uri imageUri = data.getData();
          startActivity(ConfirmSubmitPhotoActivity.createIntent(this, portalGuid, imageUri));
        }
        break;
      case 2:
        if (resultCode == Activity.RESULT_OK) {
          // Only the picked location is submitted; the other curation fields are passed as null.
          submitCuration(null, null, LocationPickerActivity.getPickedLocation(data), null);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    lifecycleHelper.resume();

    // A new layout listener is registered on every resume.
    iconView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

    if (!TextUtils.isEmpty(attribution)) {
      attributionView.setText(Html.fromHtml(attribution));
      attributionView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    if (!TextUtils.isEmpty(html)) {
      // With description HTML the progress view shows while PortalLoadTask runs; without it the
      // screen goes straight to the loaded state and shows the empty view.
      setState(State.LOADING);
      (new PortalLoadTask(this)).start();
    } else {
      setState(State.LOADED);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle saved) {
    // Values written by onSaveInstanceState; newPhotoUri is null if no capture was started.
    photoUrl = saved.getString("photo_url");
    newPhotoUri = (Uri) saved.getParcelable("new_photo_uri");
    super.onRestoreInstanceState(saved);
  }

  @Override
  protected void onSaveInstanceState(Bundle data) {
    super.onSaveInstanceState(data);
    data.putParcelable("new_photo_uri", newPhotoUri);
    data.putString("photo_url", photoUrl);
  }

  @Override
  protected void onPause() {
    // The helper is paused before super.onPause, and cached resources are released after it.
    lifecycleHelper.pause();
    super.onPause();
    ResourceReleaser.releaseAll();
  }

  /**
   * Hides every view first, then shows the set for the state. LOADING shows only the progress
   * view. LOADED shows the icon, attribution and description, plus either the close button when
   * html is non-empty or the empty view when it is empty. Any other state returns with everything
   * hidden.
   */
  void setState(State nextState) {

    // hide all views
    iconView.setVisibility(View.INVISIBLE);
    attributionView.setVisibility(View.INVISIBLE);
    descriptionView.setVisibility(View.INVISIBLE);
    progressView.setVisibility(View.INVISIBLE);
    emptyView.setVisibility(View.INVISIBLE);
    closeButton.setVisibility(View.INVISIBLE);

    // Example: html "" gives a visible empty view and a hidden close button in the loaded state.
    boolean hasValidContent = !TextUtils.isEmpty(html);

    // show next state
    View nextView = emptyView;
    int nextVisibility = View.INVISIBLE;
    switch (nextState) {
      case LOADING:
        nextView = progressView;
        nextVisibility = View.VISIBLE;
        break;
      case LOADED:
        nextView = emptyView;
        nextVisibility = hasValidContent ? View.INVISIBLE : View.VISIBLE;

        iconView.setVisibility(View.VISIBLE);
        attributionView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(hasValidContent ? View.VISIBLE : View.INVISIBLE);
        break;
      default:
        return;
    }
    nextView.setVisibility(nextVisibility);
  }

  @Override
  public final void onPhotoCountChanged(int numPhotos) {}

  @Override
  public final void onPhotoLoadFailed(String url) {

    // Drops results for URLs other than photoUrl; equals is called on url, so url must be
    // non-null.
    if (!url.equals(photoUrl)) return;

    // Resets to the placeholder and shows a toast only when the icon is not tagged with this URL.
    // Clearing the tag lets a later success for the same URL bind again.
    if (!TextUtils.equals(url, (String) iconView.getTag())) {
      iconView.setImageResource(R.drawable.missing_image);
      Toast.makeText(this, R.string.error_downloading_portal_photo, Toast.LENGTH_SHORT).show();
      iconView.setTag(null);
    }
  }

  @Override
  public final void onPhotoLoaded(String url, Bitmap bitmap) {

    if (!url.equals(photoUrl)) return;

    // The tag records which URL is bound, so repeated callbacks for that URL skip rebinding.
    if (!TextUtils.equals(url, (String) iconView.getTag())) {
      PhotoBinder.bind(this, iconView, bitmap);
      iconView.setTag(url);
    }
  }

  @Override
  public final void onPhotoFileReady(File photoFile) {
    // The camera saves the full image to this file, and the result comes back to onActivityResult
    // as request 0.
    newPhotoUri = Uri.fromFile(photoFile);
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoUri);
    startActivityForResult(intent, 0);
  }

  @Override
  public final void onPhotoReordered(int pos) {
  }

  @Override
  public final void onPhotoRemoved(int pos) {
  }

  @Override
  public final void onItemClicked(int group, int position) {
    // Group 0 is the photo menu: position 0 prepares a file for a camera capture, and position 1
    // opens the gallery picker as request 1. Group 1 is the problem list supplied by
    // choiceAdapter.
    switch (group) {
      case 0:
        switch (position) {
          case 0:
            NemesisService.preparePhotoFile(this);
            break;
          case 1:
            Intent photoIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoIntent, 1);
            break;
        }
        break;
      case 1:
        final SubmissionIssue problemType = (SubmissionIssue) choiceAdapter.getItem(position);
        switch (problemType) {
          case BAD_LOCATION:
            // The picked location returns to onActivityResult as request 2.
            startActivityForResult(LocationPickerActivity.createIntent(this, location, false), 2);
            break;
          case BAD_TITLE:
            startActivity(EnterCorrectTextActivity.createIntent(this, portalGuid, photo, CorrectableText.TITLE,
                title));
            break;
          case BAD_DESCRIPTION:
            startActivity(EnterCorrectTextActivity.createIntent(this, portalGuid, photo,
                CorrectableText.DESCRIPTION, (html != null ? Html.fromHtml(html).toString() : null)));
            break;
        }
    }
  }

  @Override
  public final ListAdapter getChoiceAdapter(int group) {
    // Only group 1 has an adapter; every other group gets null.
    switch (group) {
      case 1:
        return choiceAdapter;
    }
    return null;
  }

  @Override
  protected final String getScreenName() {
    return "PortalInfoActivity";
  }

  @Override
  protected final String getSubmissionTitle() {
    return getString(R.string.portal_discovery_submission_title_location);
  }

  @Override
  protected final String getSubmissionMessage() {
    return getString(R.string.portal_discovery_submission_message_location);
  }

}
