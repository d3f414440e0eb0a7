// Stand-in for the support library's Fragment: hands the framework Fragment's lifecycle on to the obfuscated members the code uses.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    a(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    q();
  }

  @Override
  public void onPause() {
    r();
    super.onPause();
  }

  /** Created, with the saved state. */
  public void a(Bundle savedInstanceState) {
  }

  /** Now in front. */
  public void q() {
  }

  /** No longer in front. */
  public void r() {
  }

  /** The activity the fragment is attached to. */
  public Context i() {
    return getActivity();
  }
}
