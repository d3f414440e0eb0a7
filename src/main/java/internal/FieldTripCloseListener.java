package internal;

import android.view.View;

import com.calrarix.ingress.missions.FieldTripCardWebView;

/** Runs the field trip card's callback when its close control is tapped. */
public final class FieldTripCloseListener implements View.OnClickListener {

    private final FieldTripCardWebView view;

    public FieldTripCloseListener(FieldTripCardWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so a callback set after construction still runs; none set means
        // nothing happens.
        Runnable callback = FieldTripCardWebView.getCallback(view);
        if (callback != null) {
            callback.run();
        }
    }
}
