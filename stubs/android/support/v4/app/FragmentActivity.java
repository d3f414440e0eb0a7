// Stand-in for the support library's FragmentActivity: the framework Activity does the work.
package android.support.v4.app;

/**
 * Empty body: there is no getSupportFragmentManager(), which the real FragmentActivity has.
 */
public class FragmentActivity extends android.app.Activity {
}
