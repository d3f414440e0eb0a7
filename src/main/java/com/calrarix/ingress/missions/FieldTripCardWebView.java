/*
 * Hosts a web card made of a WebView, a progress indicator and a close button, all found by id
 * once the layout is inflated. The close listener and the web view client are each given this view
 * and can reach its callback and indicator through the static accessors. A caller then passes a
 * URL and callback, which shows the indicator and starts the load. That call relies on
 * onFinishInflate having already set the fields.
 */
package com.calrarix.ingress.missions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calrarix.ingress.R;

import internal.FieldTripCloseListener;
import internal.FieldTripWebViewClient;

public class FieldTripCardWebView extends RelativeLayout {
    private Runnable callback;
    private String url;
    private WebView webView;
    private View progressIndicator;

    // Accessors used by the close listener and the web view client.
    public static Runnable getCallback(FieldTripCardWebView view) {
        return view.callback;
    }

    public static View getProgressIndicator(FieldTripCardWebView view) {
        return view.progressIndicator;
    }

    public FieldTripCardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FieldTripCardWebView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Each lookup expects the inflated children to carry these ids.
        this.webView = (WebView) this.findViewById(R.id.web_view);
        this.progressIndicator = this.findViewById(R.id.progress_indicator);
        View closeButton = this.findViewById(R.id.close);
        closeButton.setOnClickListener(new FieldTripCloseListener(this));
        this.webView.setWebViewClient(new FieldTripWebViewClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setFieldTripCardNianticHostedUrl(String url, Runnable callback) {
        this.url = url;
        // The callback is kept so the listener and client can fetch it through getCallback.
        this.callback = callback;
        // The indicator is shown before loading starts.
        this.progressIndicator.setVisibility(View.VISIBLE);
        this.webView.loadUrl(this.url);
    }
}
