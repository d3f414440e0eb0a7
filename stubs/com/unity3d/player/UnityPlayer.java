// Stand-in for the Unity engine's player view: a plain placeholder, no engine; messages to the engine are recorded and printed.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    /** The activity hosting the player; null when no player runs. */
    public static Activity currentActivity;

    /** One message handed to the engine. */
    public record Message(String gameObject, String method, String message) {}

    /** Every message sent to the engine in this process, oldest first. */
    public static final List<Message> messages = new CopyOnWriteArrayList<>();

    private final Activity activity;

    public UnityPlayer(Activity activity) {
        super(activity);
        this.activity = activity;
        currentActivity = activity;
        setBackgroundColor(Color.rgb(0x10, 0x30, 0x40));
        TextView label = new TextView(activity);
        label.setText("Unity player");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * A plain Java method here; in Unity this call is native and delivers the message to the
     * running engine.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new Message(gameObject, method, message));
        System.out.println("UNITY " + gameObject + " " + method + " " + message);
    }

    public void quit() {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
