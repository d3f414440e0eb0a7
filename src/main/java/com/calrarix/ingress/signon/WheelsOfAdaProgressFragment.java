package com.calrarix.ingress.signon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrarix.ingress.R;
import com.calrarix.ingress.VersionInfo;
import com.calrarix.ingress.common.throbber.Throbber;
import com.calrarix.ingress.common.throbber.ThrobberRegistry;
import com.calrarix.ingress.common.throbber.ThrobberStyle;
import com.calrarix.ingress.ui.NemesisIndeterminateProgressBar;

public class WheelsOfAdaProgressFragment extends ProgressFragmentBase {

  /**
   * True while a registered throbber is held; stops onResume() from creating and registering a
   * second one.
   */
  private boolean throbbing;
  private Throbber throbber;

  public static Fragment newInstance() {
    return new WheelsOfAdaProgressFragment();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, root, savedInstanceState);
    NemesisIndeterminateProgressBar progressIndicator = (NemesisIndeterminateProgressBar) v
        .findViewById(android.R.id.progress);
    // All three wheels start as soon as the view is built, before any throbber exists.
    progressIndicator.startFirstWheel();
    progressIndicator.startSecondWheel();
    progressIndicator.startThirdWheel();
    return v;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears the flag so the next onResume() registers a throbber.
    throbbing = false;
  }

  @Override
  protected final void fillVersionText(TextView versionText) {
    // Release builds show only the release version; other builds add full version and build info
    // on a second line.
    final String versionString = VersionInfo.isRelease() ? VersionInfo.getReleaseVersion(getActivity())
            : VersionInfo.getFullVersion(getActivity()) + "\n" + VersionInfo.getBuildInfo();
    versionText.setText(getActivity().getString(R.string.version, versionString));
  }

  @Override
  protected final void fillHeadphonesText(TextView headphonesText) {
    headphonesText.setText(R.string.headphones_recommended);
  }

  @Override
  public final void onPause() {
    throbbing = false;
    // throbber is null until onResume() creates one.
    if (null != throbber) {
      throbber.release();
      // Cleared so a repeated onPause() does not release the same throbber twice.
      throbber = null;
    }
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The flag is set only after registration, so each onResume() after onPause() registers exactly
    // one throbber.
    if (!throbbing) {
      throbber = ThrobberStyle.THROB.create();
      ThrobberRegistry.getInstance().register(throbber);
      throbbing = true;
    }
  }

}
