/*
 * Drives CopyToClipboardActivity under Robolectric with different intent extras and checks three
 * effects: what lands on the application's clipboard, which toast Robolectric recorded, and
 * whether the activity finishes itself. Each test builds a fresh activity through start, then
 * reads the shared ClipboardManager and ShadowToast.
 */
package com.calrarix.ingress.utility.copytoclipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CopyToClipboardActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only create is run, so every effect asserted below has to happen during onCreate; get hands
     * back the instance so isFinishing can be queried.
     */
    private CopyToClipboardActivity start(Intent intent) {
        return Robolectric.buildActivity(CopyToClipboardActivity.class, intent).create().get();
    }

    @Test
    public void copiesTheTextShowsTheToastAndFinishes() {
        Intent intent = new Intent(app, CopyToClipboardActivity.class)
                .putExtra("CLIPBOARD_TEXT", "agent code 1234")
                .putExtra("TOAST_TEXT", "Code copied");
        assertTrue(start(intent).isFinishing());

        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("agent code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The clip label is expected to be the fixed "simple text", not either of the extras.
        assertEquals("simple text", clipboard.getPrimaryClip().getDescription().getLabel().toString());
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutToastTextTheDefaultToastShows() {
        start(new Intent(app, CopyToClipboardActivity.class).putExtra("CLIPBOARD_TEXT", "x"));
        // With no TOAST_TEXT extra the activity falls back to its own message instead of showing
        // nothing.
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutClipboardTextItOnlyFinishes() {
        // All three effects are checked, so a missing CLIPBOARD_TEXT must skip both the copy and
        // the toast while still finishing.
        assertTrue(start(new Intent(app, CopyToClipboardActivity.class)).isFinishing());
        assertFalse(app.getSystemService(ClipboardManager.class).hasPrimaryClip());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
