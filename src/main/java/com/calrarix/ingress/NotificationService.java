/*
 * Posts Android notifications described by JSON-backed NotificationData through one shared
 * instance, and bridges notification events to a Unity player by reflection. getInstance must run
 * with a non-null context before anything is posted, because initialize sets the managers and the
 * id counter. A post goes from showNotification(NotificationData), through an optional merge with
 * tracked notifications of the same type, to buildNotification (channel, intents, content) and
 * then notify. After notify, the notification's JSON is appended to currentNotifications. That
 * list, activatedNotifications and the static pause flag are the state shared by the query, delete
 * and Unity helper methods.
 */
package com.calrarix.ingress;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService {
    private NotificationManager notificationManager;
    private NotificationManagerCompat notificationManagerCompat;
    private Context context;
    /**
     * Last id handed out by allocateId; initialize resets it to 0.
     */
    private int id;

    public static String NOTIFICATION_CANCELLED = "com.calrarix.ingress2.notification.cancelled";
    public static String NOTIFICATION_LOCAL = "com.calrarix.ingress2.notification.local";

    /**
     * Creates the shared instance on the first call and passes every context to initialize, which
     * keeps only the first non-null one; a call with null before any real context leaves the
     * instance without managers.
     */
    public static NotificationService getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new NotificationService();
        }

        instance.initialize(context);
        return instance;
    }

    /**
     * The body runs once: after a context is stored, later calls return at once, so repeated
     * getInstance calls never reset the id counter.
     */
    public void initialize(Context context) {
        if(context == null || this.context != null)
        {
            return;
        }
        this.id = 0;
        this.context = context;
        notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static NotificationService instance;
    private Uri getSoundUri(String sound, Context context) {
        if(sound == null)
        {
            return null;
        }
        Uri soundUri = Uri.parse(sound);
        // A plain name, which parses to a URI without a scheme, names a raw resource.
        if (soundUri.getScheme() == null && !sound.isEmpty()) {
            int resId = context.getResources().getIdentifier("raw/" + sound, null, context.getPackageName());
            if (resId != 0) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            }
        }
        return soundUri;
    }

    public int showNotification(String json) {
        NotificationData notificationData = new NotificationData(json);
        return showNotification(notificationData);
    }

    public int showNotification(NotificationData notificationData)
    {
        // Only these types are coalesced. Each tracked JSON of the same type is folded in, in list
        // order, as old.combineNotifications(new), and its entry is dropped, since posting the
        // result adds the combined JSON back. Other types are posted as they are.
        if(notificationData.type.equals("PORTAL_NEUTRALIZED") || notificationData.type.equals("PORTAL_ATTACK") || notificationData.type.equals("COMM") || notificationData.type.equals("BATTLE_BEACON_DEPLOYED") || notificationData.type.equals("SCOUT_CONTROLLER") || notificationData.type.equals("SCOUT_CONTROLLER_LOST") || notificationData.type.equals("SUBSCRIPTION_ON_HOLD") || notificationData.type.equals("CAMPFIRE") || notificationData.type.equals("ADVENTURE_SYNC_MACHINA_PORTAL_ENCOUNTERED") || notificationData.type.equals("ADVENTURE_SYNC_UNCAPTURED_PORTAL_ENCOUNTERED"))
        {
            Iterator<String> iterator = currentNotifications.iterator();
            while(iterator.hasNext()) {
                String notificationJsonTemp = iterator.next();
                NotificationData notificationDataTemp = new NotificationData(notificationJsonTemp);
                if(notificationDataTemp.type.equals(notificationData.type))
                {
                    notificationData = notificationDataTemp.combineNotifications(notificationData);
                    iterator.remove();
                }
            }
        }

        NotificationCompat.Builder builder = buildNotification(notificationData);

        return showNotification(builder);
    }

    /**
     * The channel id encodes sound, priority and vibration; for example, no sound, priority 1 and
     * vibration give "IngressNotifications__1_vibrate", so each combination gets its own channel.
     * Re-creating an existing channel id does not change that channel's sound or importance, which
     * is why those settings are part of the id. ledColor affects the channel only when it is
     * nonzero.
     */
    public String getNotificationChannel(Uri soundUri, int priority, boolean vibration, int ledColor)
    {
        int importance = priorityToImportance(priority);
        String id = "IngressNotifications_" + (soundUri == null ? "" : soundUri.toString()) + "_" + priority + "_" + (vibration ? "vibrate" : "");
        NotificationChannel notificationChannel = new NotificationChannel(id, "Ingress", importance);
        notificationChannel.enableVibration(vibration);
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        if(soundUri != null)
        {
            notificationChannel.setSound(soundUri, audioAttributes);
        }
        if(ledColor != 0)
        {
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ledColor);
        }
        notificationManager.createNotificationChannel(notificationChannel);
        return id;
    }

    public NotificationCompat.Builder buildNotification(NotificationData notificationData) {
        Resources res = context.getResources();

        // -1 means no id yet; the allocated id is written back before toJSON and the request codes
        // below read it.
        if (notificationData.id == -1) {
            notificationData.id = allocateId();
        }

        // With vibrate set, the defaults are DEFAULT_VIBRATE|DEFAULT_LIGHTS = 2|4 = 6, otherwise
        // 4; sound is not among the defaults and is set from the URI below.
        int defaultVibration = notificationData.vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0;
        defaultVibration |= NotificationCompat.DEFAULT_LIGHTS;

        Uri uri = getSoundUri(notificationData.soundUri, context);
        // The LED colour passed here is 0, so channels created from this path never enable lights.
        String channelId = getNotificationChannel(uri, notificationData.priority, notificationData.vibrate, 0);
        NotificationCompat.Builder builder;
        if(channelId == null)
        {
            builder = new NotificationCompat.Builder(context.getApplicationContext());
        }
        else
        {
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        }


        // Serialized once here, before the plural title is computed below, so the JSON in the
        // extras and in both intents carries contentTitleHtml as it stood at this point.
        String json = notificationData.toJSON();

        // Stored under "json" in the extras so that showNotification, getNotifications and
        // notificationGetId can recover the data from a posted notification.
        Bundle bundles = new Bundle();
        bundles.putCharSequence("json", json);

        PendingIntent resultPendingIntent;
        {
            Intent resultIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());

            resultIntent.putExtra("json", json);
            // The request code is the notification's own id: FLAG_CANCEL_CURRENT replaces any
            // pending intent with the same request code, so a merged notification, which keeps its
            // id, replaces only its own intents.
            resultPendingIntent = PendingIntent.getActivity(context, notificationData.id, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Broadcast to NotificationReceiver when the user dismisses the notification. Because it
        // is a broadcast, it does not collide with the activity intent, even though both use the
        // same request code.
        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction(NOTIFICATION_CANCELLED);
        deleteIntent.putExtra("json", json);
        PendingIntent resultDeleteIntent = PendingIntent.getBroadcast(context, notificationData.id, deleteIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setWhen(notificationData.timestampMs)
                .setSmallIcon(notificationData.smallIcon)
                .setOnlyAlertOnce(notificationData.alertOnce)

                .setDefaults(defaultVibration) // LED가 동작하는 옵션

                .setAutoCancel(true) // 클릭하면 없어지게함
                .setPriority(notificationData.priority)
                .setContentIntent(resultPendingIntent)
                .setDeleteIntent(resultDeleteIntent)

                // 같은 type의 알림을 하나의 그룹으로 묶는다.
                .setGroup(notificationData.type)

                .setGroupSummary(true).addExtras(bundles);

        if(notificationData.category != null)
        {
            builder = builder.setCategory(notificationData.category);
        }

        if (notificationData.contentInfoHtml != null) {
            builder = builder.setSubText(Html.fromHtml(notificationData.contentInfoHtml, Html.FROM_HTML_MODE_LEGACY));
        }

        if (notificationData.contentTextHtml != null) {
            builder = builder.setContentText(Html.fromHtml(notificationData.contentTextHtml));
        }

        // pluralTitle is a plurals resource id. The count is the number of coalesced lines, or 1
        // if there are none; for example, 3 lines give getQuantityString(pluralTitle, 3, 3). The
        // result replaces contentTitleHtml.
        if (notificationData.pluralTitle > 0) {
            int count = 1;
            if (notificationData.coalescedTextHtml != null && notificationData.coalescedTextHtml.length > 0) {
                count = notificationData.coalescedTextHtml.length;
            }

            notificationData.contentTitleHtml = res.getQuantityString(notificationData.pluralTitle, count, count);
        }
        if (notificationData.contentTitleHtml != null) {
            builder = builder.setContentTitle(Html.fromHtml(notificationData.contentTitleHtml));
        }

        if (uri != null) {
            builder = builder.setSound(uri);
        }

        if (notificationData.largeIcon != null) {
            Bitmap largeIcon = getLargeIcon(notificationData.largeIcon);
            builder = builder.setLargeIcon(largeIcon);
        }

        // A zero timestamp means unset and is replaced by the current time; this call overrides
        // the setWhen made at the start of the builder chain.
        if(notificationData.timestampMs != 0)
        {
            builder = builder.setWhen(notificationData.timestampMs);
        }
        else
        {
            builder = builder.setWhen(System.currentTimeMillis());
        }

        builder = builder.setShowWhen(true);

        // Coalesced lines show as an inbox list in the expanded view, one line per entry, in array
        // order.
        if (notificationData.coalescedTextHtml != null && notificationData.coalescedTextHtml.length > 0) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            if (notificationData.contentTitleHtml != null) {
                style.setBigContentTitle(Html.fromHtml(notificationData.contentTitleHtml));
            }
            for (String content : notificationData.coalescedTextHtml) {
                style.addLine(Html.fromHtml(content));
            }
            builder.setStyle(style);
        }

        return builder;
    }

    /**
     * Pre-increments, so ids count up from 1 after initialize. The counter is shared by data
     * arriving with id -1 and by posted notifications whose JSON has no usable id.
     */
    private int allocateId() {
        return ++id;
    }

    private int showNotification(NotificationCompat.Builder builder) {
        return showNotification(builder.build());
    }

    /**
     * Posts under the id in the notification's JSON extra, or a fresh id when that is missing,
     * null or unparsable. Returns the id actually used so the caller can delete the notification
     * later.
     */
    private int showNotification(Notification notification) {
        int notificationId = notificationGetId(notification);
        if (notificationId == -1) {
            notificationId = allocateId();
        }
        showNotification(notificationId, notification);
        return notificationId;
    }

    /**
     * The JSON is recorded only after notify, so currentNotifications lists what was posted, in
     * posting order.
     */
    private void showNotification(int id, Notification notification) {
        Log.d("Ingress","showNotification! " + notification.extras.getString("json"));
        notificationManagerCompat.notify(id, notification);
        currentNotifications.add(notification.extras.getString("json"));
    }

    /**
     * Entries queued by markNotificationActive until getActivatedNotifications drains them.
     */
    public ArrayList<String> activatedNotifications = new ArrayList<>();
    public final ArrayList<String> currentNotifications = new ArrayList<>();
    /**
     * Uses the system's active list and falls back to currentNotifications only when that list is
     * null. Each entry has the system's notification id written into its "id" field; unparsable
     * JSON is returned unchanged.
     */
    public String[] getNotifications()
    {
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        if(notifications == null)
        {
            return currentNotifications.toArray(new String[0]);
        }
        String[] results = new String[notifications.length];
        for(int i = 0; i < notifications.length; i++)
        {
            StatusBarNotification notification = notifications[i];
            Bundle extras = notification.getNotification().extras;
            String json = extras.getString("json");
            if(json == null)
            {
                // A notification posted without it, e.g. by the push library, is left null.
                continue;
            }
            try {
                JSONObject jJsonObject = new JSONObject(json);
                jJsonObject.put("id", notification.getId());
                results[i] =  jJsonObject.toString();
            } catch (JSONException e) {
                results[i] = json;
            }
        }
        return results;
    }

    /**
     * Always asks the system to cancel first. Then it removes only the first tracked JSON whose id
     * matches; -1, the value for an unknown id, stops right after the cancel.
     */
    public void deleteNotification(int id)
    {
        notificationManagerCompat.cancel(id);
        if(id == -1)
        {
            return;
        }
        Iterator<String> iterator = currentNotifications.iterator();
        while(iterator.hasNext()) {
            String notificationJson = iterator.next();

            int notificationId = notificationGetId(notificationJson);
            if(notificationId == id)
            {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Returns -1 for null, non-JSON, a missing or null "id", or a non-integer id, so callers treat
     * -1 as having no id.
     */
    private int notificationGetId(String json)
    {
        if(json == null)
        {
            return -1;
        }
        try
        {
            JSONObject jNotification = new JSONObject(json);
            if(jNotification.isNull("id"))
            {
                return -1;
            }
            return jNotification.getInt("id");
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * Same lookup on a builder's extras, where the JSON is stored as a CharSequence.
     */
    private int notificationGetId(NotificationCompat.Builder notification)
    {
        Bundle extras = notification.getExtras();
        if(extras == null)
        {
            return -1;
        }
        CharSequence json = extras.getCharSequence("json");
        if(json == null)
        {
            return -1;
        }
        return notificationGetId(json.toString());
    }

    private int notificationGetId(Notification notification)
    {
        Bundle extras = notification.extras;
        String json = extras.getString("json");
        return notificationGetId(json);
    }

    /**
     * An unparsable string yields -1, so nothing tracked is removed.
     */
    public void deleteNotification(String notificationJson)
    {
        int notificationId = notificationGetId(notificationJson);
        deleteNotification(notificationId);
    }

    public void deleteAllNotifications()
    {
        currentNotifications.clear();
        notificationManagerCompat.cancelAll();
    }

    /**
     * Drains the queue: takes a snapshot and clears the list. It then treats each entry as
     * notification JSON, deletes that notification and returns the snapshot; an entry without a
     * readable id only leads to cancel(-1).
     */
    public String[] getActivatedNotifications()
    {
        String[] ids = activatedNotifications.toArray(new String[0]);
        activatedNotifications.clear();
        for(int i = 0; i < ids.length; i++)
        {
            deleteNotification(ids[i]);
        }
        return ids;
    }

    public void markNotificationActive(String id)
    {
        activatedNotifications.add(id);
    }

    public static void UnitySendMessage(String message)
    {
        UnitySendMessage(message, "OnNotification");
    }

    public static void UnitySendDataMessage(String message)
    {
        UnitySendMessage(message, "OnNotificationData");
    }

    /**
     * Calls UnityPlayer.UnitySendMessage on the "BootInstaller" object by reflection, so the code
     * compiles and runs without the Unity player. Every failure, including a missing Unity class,
     * is logged and swallowed, and the message is then lost.
     */
    public static void UnitySendMessage(String message, String functionName)
    {
        try
        {

            Class.forName("com.unity3d.player.UnityPlayer").getMethod("UnitySendMessage", String.class, String.class, String.class).invoke(null,  "BootInstaller", functionName, message);

        }
        catch(ClassNotFoundException e)
        {
            Log.i("Ingress","ClassNotFoundException! " + e.toString());
        }
        catch(NoSuchMethodException e)
        {
            Log.i("Ingress","NoSuchMethodException! " + e.toString());
        }
        catch(IllegalAccessException e)
        {
            Log.i("Ingress","IllegalAccessException! " + e.toString());
        }
        catch(InvocationTargetException e)
        {
            Log.i("Ingress","InvocationTargetException! " + e.toString());
        }
        catch(Exception e)
        {
            Log.i("Ingress","Exception! " + e.toString());
        }
    }

    /**
     * Running means the UnityPlayer class exists and its static currentActivity is non-null. Any
     * reflection failure, such as a missing field, lands in the catch and yields false.
     */
    public static boolean UnityIsRunning()
    {
        boolean isRunning = false;
        try
        {
            Class clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Field activityField = clazz.getField("currentActivity");
            if(activityField == null)
            {
                return false;
            }
            Object object = activityField.get(null);
            if(object == null)
            {
                return false;
            }
            isRunning = true;
        }
        catch(Exception e)
        {

        }
        return isRunning;
    }

    public static boolean UnityIsInForeground()
    {
        return UnityIsRunning() && !applicationIsPaused;
    }

    /**
     * Starts true, so UnityIsInForeground stays false until onApplicationResume is called.
     */
    public static boolean applicationIsPaused = true;
    public static void onApplicationPause()
    {
        applicationIsPaused = true;
        Log.i("Ingress","Pausing");
    }

    public static void onApplicationResume()
    {
        applicationIsPaused = false;
        Log.i("Ingress","Resuming");
    }

    /**
     * Needs the default FirebaseApp to be initialized; FirebaseApp.getInstance throws otherwise.
     */
    public static Context getApplicationContext()
    {
        return FirebaseApp.getInstance().getApplicationContext();
    }


    private Bitmap getLargeIcon(String bitmapString)
    {
        return null;
    }

    /**
     * Maps legacy priorities to channel importance. HIGH and MAX both give IMPORTANCE_HIGH, and
     * any value other than the five constants gives IMPORTANCE_DEFAULT.
     */
    public int priorityToImportance(int priority)
    {
        switch (priority) {
            case Notification.PRIORITY_HIGH:
            case Notification.PRIORITY_MAX:
                return NotificationManager.IMPORTANCE_HIGH;
            case Notification.PRIORITY_DEFAULT:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case Notification.PRIORITY_LOW:
                return NotificationManager.IMPORTANCE_LOW;
            case Notification.PRIORITY_MIN:
                return NotificationManager.IMPORTANCE_MIN;
            default:
                return NotificationManager.IMPORTANCE_DEFAULT;
        }
    }


}
