package com.calrarix.ingress.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Starts a program the way its host does: the manifest's content providers are created, the intent given by the system properties below is
 * resolved against the manifest, the activity it names is driven to resumed and its looper run,
 * then the window's visible texts, the latest toast and the posted notifications are printed and the
 * screen is saved as target/start.png. Run through the README's start command, not with the tests.
 *
 * start.activity  class name (default: the manifest's launcher activity)
 * start.action    intent action (default: MAIN)
 * start.extras    string extras, KEY=VALUE;KEY=VALUE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // As at the process's start, the manifest's content providers are created first
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // The package info leaves providers null when the manifest declares none.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // create(provider) hands over the manifest entry, so each provider registers under its
            // declared authority.
            Robolectric.buildContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        String activity = System.getProperty("start.activity", "");
        if (activity.isEmpty()) {
            // With no class named, the launcher activity of this package is resolved, as a tap on
            // its icon would.
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        } else {
            intent.setComponent(new ComponentName(app.getPackageName(), activity));
        }
        // "A=1;B=x=y" gives A to "1" and B to "x=y", splitting at the first '='. Pairs with no '='
        // or an empty key are skipped, and so is the empty default.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null) {
            // Fails with the intent in the message rather than with a null pointer further on.
            throw new IllegalArgumentException("The manifest declares no activity for " + intent);
        }
        Activity shown = show(resolved, intent);
        // An activity that finishes at once hands on to the one of the app that it started
        Intent next;
        // Stops when the activity isn't finishing, started nothing, or started an activity the
        // manifest doesn't declare.
        while (shown.isFinishing() && (next = shadowOf(shown).getNextStartedActivity()) != null
                && (resolved = app.getPackageManager().resolveActivity(next, 0)) != null) {
            // Printed before each hand-on, so the output reads FINISHING true, then START of the
            // next activity.
            System.out.println("FINISHING true");
            shown = show(resolved, next);
        }

        View root = shown.getWindow().getDecorView();
        printTexts(root);
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast()
                    + " (" + ShadowToast.shownToastCount() + " shown)");
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        for (Notification n : posted) {
            System.out.println("NOTIFICATION " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("FINISHING " + shown.isFinishing());

        // createBitmap throws for a width or height of 0, which a view that was never laid out
        // reports.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + png.getAbsolutePath());
    }

    private static Activity show(ResolveInfo resolved, Intent intent) throws Exception {
        String name = resolved.activityInfo.name;
        System.out.println("START " + name);
        Activity shown = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // the AsyncTasks that it began run to their end before the looper runs what they posted
        FutureTask<Void> tasksDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone);
        tasksDone.get();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
