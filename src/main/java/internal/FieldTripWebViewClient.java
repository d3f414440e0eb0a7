package internal;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrarix.ingress.missions.FieldTripCardWebView;

/** Hides the field trip card's progress indicator once its page has loaded. */
public final class FieldTripWebViewClient extends WebViewClient {

    private final FieldTripCardWebView view;

    public FieldTripWebViewClient(FieldTripCardWebView view) {
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // GONE rather than INVISIBLE, so the indicator no longer takes up layout space.
        FieldTripCardWebView.getProgressIndicator(view).setVisibility(View.GONE);
    }
}
