/*
 * Inflates one shared progress layout without attaching it to the container. Each subclass then
 * writes its own version and headphones lines before the view is returned.
 */
package com.calrarix.ingress.signon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrarix.ingress.R;

/** A progress screen: the wheels, the version line and the headphones line that subclasses fill. */
public abstract class ProgressFragmentBase extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.progress_fragment, root, false);
    // The subclass hooks run inside onCreateView, where getView() still returns null.
    fillVersionText((TextView) v.findViewById(R.id.version));
    fillHeadphonesText((TextView) v.findViewById(R.id.headphones));
    return v;
  }

  protected abstract void fillVersionText(TextView versionText);

  protected abstract void fillHeadphonesText(TextView headphonesText);
}
