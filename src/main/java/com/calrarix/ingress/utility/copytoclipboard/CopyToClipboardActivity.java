/*
 * Copies the CLIPBOARD_TEXT intent extra to the clipboard as plain text, shows a short toast with
 * the TOAST_TEXT extra or a default message, then finishes; without CLIPBOARD_TEXT it only
 * finishes.
 */
package com.calrarix.ingress.utility.copytoclipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Activity that copies text passed in its intent to the clipboard and shows a toast.
 */
public class CopyToClipboardActivity extends Activity {

    /**
     * Intent extra keys that callers must use.
     */
    private static final String CLIPBOARD_STRING_NAME = "CLIPBOARD_TEXT";
    private static final String TOAST_STRING_NAME = "TOAST_TEXT";
    private static final String COPY_TO_CLIPBOARD_TEXT = "Copied to clipboard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(CLIPBOARD_STRING_NAME);
        if (text != null) {
            this.copyToClipboard(text);
            String toastText = getIntent().getStringExtra(TOAST_STRING_NAME);
            if (toastText != null) {
                Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, COPY_TO_CLIPBOARD_TEXT, Toast.LENGTH_SHORT).show();
            }
        }

        // Reached on every path, so the activity closes right after onCreate whether or not
        // anything was copied.
        finish();
    }

    private void copyToClipboard(String textToCopy) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        // "simple text" is only the clip's label, not its content.
        ClipData clip = ClipData.newPlainText("simple text", textToCopy);
        clipboard.setPrimaryClip(clip);
    }
}
