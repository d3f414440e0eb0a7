/*
 * Holds the content and display options of one notification and converts it to and from a JSON
 * string. The JSON constructor reads each key only when it is present and non-null. It turns icon
 * and plural-title names and priority names into ints through the private lookup methods, and
 * toJSON runs the reverse lookups, so a value survives a round trip only if those tables contain
 * it. The other constructors set fields directly, some resolving a name first.
 * combineNotifications merges a second notification's texts into this one in place and needs the
 * application context from NotificationService to format the hidden-text count.
 */
package com.calrarix.ingress;

import android.content.Context;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.calrarix.ingress.notifications.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates a notification for display to the user, and can be serialized to and from JSON.
 */

public class NotificationData
{
    /**
     * Category strings with no lookup in this class; a category is stored and serialized exactly
     * as given.
     */
    public static String CATEGORY_ERROR = "err";
    public static String CATEGORY_STATUS = "status";
    public static String CATEGORY_EVENT = "event";
    public static String CATEGORY_PROGRESS = "progress";
    public static String CATEGORY_NAVIGATION = "navigation";
    public static String CATEGORY_RECOMMENDATION = "recommendation";
    public static String CATEGORY_PROMO = "promo";
    public static String CATEGORY_REMINDER = "reminder";
    public static String CATEGORY_SERVICE = "service";
    public static String CATEGORY_MESSAGE = "msg";
    public static String CATEGORY_ALARM = "alarm";

    /**
     * Title keys that resourceNameToId maps to plurals resources; the JSON stores pluralTitle by
     * these names.
     */
    public static String TITLE_COMM = "title_at_player";
    public static String TITLE_ATTACK = "title_portal_under_attack";
    public static String TITLE_BATTLE_BEACON_DEPLOYED = "title_battle_beacon_deployed";
    public static String TITLE_SCOUT_CONTROLLER_LOST = "comm_notification_scout_controller_lost";
    public static String TITLE_SCOUT_CONTROLLER_EARNED = "comm_notification_scout_controller_earned";
    public static String TITLE_SUBSCRIPTION_ON_HOLD = "title_subscription_on_hold";
    public static String TITLE_NEUTRALIZED = "title_portal_neutralized";
    public static String TITLE_MACHINA_PORTAL_NEARBY = "APNS_MN_T";
    public static String TITLE_UNCAPTURED_PORTAL_NEARBY = "APNS_UP_T";

    /**
     * Icon keys that resourceNameToId maps to drawable resources; the JSON stores smallIcon by
     * these names.
     */
    public static String ICON_SMALLICON_NOTIFICATION = "ingress_small_notification";
    public static String ICON_SMALLICON_COMM = "comm_notification";
    public static String ICON_SMALLICON_ACHIEVEMENT = "ic_notification_achievement";

    public static String ACTION_PRESSED = "pressed";

    // Notification ID, -1 when unset
    public int id = -1;

    // Plurals resource used for the title, -1 when unset
    public int pluralTitle = -1;

    // Type of notification
    public String type;

    // Category of notification
    public String category;

    // Information shown in contentInfo
    public String contentInfoHtml;

    // Text and title of the notification
    public String contentTextHtml;
    public String contentTitleHtml;
    /**
     * Set by combineNotifications; when non-empty, a later merge takes these texts instead of
     * contentTextHtml.
     */
    public String[] coalescedTextHtml = null;

    // Smallicon value - must be one of the local android resources
    public int smallIcon = -1;

    // Largeicon value
    public String largeIcon = null;

    // Timestamp of notification
    public long timestampMs = 0;

    // Uri to be played if the notification has an associated sound
    public String soundUri = null;
    /**
     * Holds a NotificationCompat priority constant, where 0 is PRIORITY_DEFAULT; the JSON carries
     * it as a name.
     */
    public int priority = 0;

    // Whether the notification vibrates
    public boolean vibrate = true;

    /**
     * Defaults to true; combineNotifications sets it to false.
     */
    public boolean alertOnce = true;

    // Extra data attached to the notification
    public String data = null;

    public NotificationData(String notificationString)
    {
        try
        {
            // A malformed string or a key of the wrong type throws into the empty catch: fields
            // assigned before the failure keep their parsed values, and the rest keep the field
            // defaults.
            JSONObject jsonData = new JSONObject(notificationString);
            // The array is read into a local before any field is set, so a non-array value here
            // throws before anything is assigned.
            JSONArray items = jsonData.isNull("coalescedTextHtml") ? null
                : jsonData.getJSONArray("coalescedTextHtml");

            String[] coalescedItems = null;
            if (items != null)
            {
                coalescedItems = new String[items.length()];
                for (int i = 0; i < items.length(); i++)
                {
                    coalescedItems[i] = items.getString(i);
                }
            }

            if (!jsonData.isNull("id"))
                id = jsonData.getInt("id");

            if (!jsonData.isNull("type"))
                type = jsonData.getString("type");

            if (!jsonData.isNull("category"))
                category = jsonData.getString("category");

            if (!jsonData.isNull("contentInfoHtml"))
                contentInfoHtml = jsonData.getString("contentInfoHtml");

            if (!jsonData.isNull("contentTextHtml"))
                contentTextHtml = jsonData.getString("contentTextHtml");

            if (!jsonData.isNull("contentTitleHtml"))
                contentTitleHtml = jsonData.getString("contentTitleHtml");

            if (!jsonData.isNull("coalescedTextHtml"))
                coalescedTextHtml = coalescedItems;

            // Stored by name, so "comm_notification" resolves to R.drawable.comm_notification; an
            // unrecognized name yields -1, the unset marker.
            if (!jsonData.isNull("smallIcon"))
                smallIcon = resourceNameToId(jsonData.getString("smallIcon"));

            if (!jsonData.isNull("largeIcon"))
                largeIcon = jsonData.getString("largeIcon");

            if (!jsonData.isNull("timestampMs"))
                timestampMs = jsonData.getLong("timestampMs");

            if (!jsonData.isNull("soundUri"))
                soundUri = jsonData.getString("soundUri");

            // A name such as "PRIORITY_HIGH" becomes NotificationCompat.PRIORITY_HIGH (1); unknown
            // names fall back to PRIORITY_DEFAULT (0).
            if (!jsonData.isNull("priority"))
                priority = getPriorityId(jsonData.getString("priority"));

            if (!jsonData.isNull("vibrate"))
                vibrate = jsonData.getBoolean("vibrate");

            if (!jsonData.isNull("alertOnce"))
                alertOnce = jsonData.getBoolean("alertOnce");

            if (!jsonData.isNull("data"))
                data = jsonData.getString("data");

            // Uses the same table as smallIcon, so an icon name given here would resolve to a
            // drawable id rather than a plural.
            if(!jsonData.isNull("pluralTitle"))
                pluralTitle = resourceNameToId(jsonData.getString("pluralTitle"));
        }
        catch (JSONException e) { }
    }

    /**
     * Takes an already resolved resource id; pluralTitle, id and the remaining fields keep their
     * defaults.
     */
    public NotificationData(String type, String category, String contentTextHtml, String contentTitleHtml, int smallIcon)
    {
        this.type = type;
        this.category = category;
        this.contentTextHtml = contentTextHtml;
        this.contentTitleHtml = contentTitleHtml;
        this.smallIcon = smallIcon;
    }

    /**
     * Resolves the icon by name; a null or unrecognized name leaves smallIcon at -1.
     */
    public NotificationData(String type, String category, String contentTextHtml, String contentTitleHtml, String smallIcon)
    {
        this.type = type;
        this.category = category;
        this.contentTextHtml = contentTextHtml;
        this.contentTitleHtml = contentTitleHtml;
        this.smallIcon = resourceNameToId(smallIcon);
    }

    /**
     * Both names go through the same lookup, and each becomes -1 when it matches no entry.
     */
    public NotificationData(String type, String category, String contentTextHtml, String contentTitleHtml, String pluralTitle, String smallIcon)
    {
        this.type = type;
        this.category = category;
        this.contentTextHtml = contentTextHtml;
        this.contentTitleHtml = contentTitleHtml;
        this.pluralTitle = resourceNameToId(pluralTitle);
        this.smallIcon = resourceNameToId(smallIcon);
    }

    /**
     * Full form with a resolved icon id; id, priority, pluralTitle and data keep their defaults.
     */
    public NotificationData(String type, String category, String contentInfoHtml, String contentTextHtml, String contentTitleHtml, String[] coalescedTextHtml, int smallIcon, String largeIcon, long timestampMs, String soundUri, boolean vibrate, boolean alertOnce)
    {
        this.type = type;
        this.category = category;
        this.contentInfoHtml = contentInfoHtml;
        this.contentTextHtml = contentTextHtml;
        this.contentTitleHtml = contentTitleHtml;
        this.coalescedTextHtml = coalescedTextHtml;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.timestampMs = timestampMs;
        this.soundUri = soundUri;
        this.vibrate = vibrate;
        this.alertOnce = alertOnce;
    }

    /**
     * Same as the form above, except the icon arrives as a name and is resolved, giving -1 if
     * unknown.
     */
    public NotificationData(String type, String category, String contentInfoHtml, String contentTextHtml, String contentTitleHtml, String[] coalescedTextHtml, String smallIcon, String largeIcon, long timestampMs, String soundUri, boolean vibrate, boolean alertOnce)
    {
        this.type = type;
        this.category = category;
        this.contentInfoHtml = contentInfoHtml;
        this.contentTextHtml = contentTextHtml;
        this.contentTitleHtml = contentTitleHtml;
        this.coalescedTextHtml = coalescedTextHtml;
        this.smallIcon = resourceNameToId(smallIcon);
        this.largeIcon = largeIcon;
        this.timestampMs = timestampMs;
        this.soundUri = soundUri;
        this.vibrate = vibrate;
        this.alertOnce = alertOnce;
    }

    /**
     * Checks the drawable keys first, then the plural-title keys; a null or unmatched name returns
     * -1. The keys TITLE_MACHINA_PORTAL_NEARBY and TITLE_UNCAPTURED_PORTAL_NEARBY map to resources
     * whose names differ from the key strings.
     */
    private int resourceNameToId(String name)
    {
        if (name != null)
        {
            if (name.equals(ICON_SMALLICON_NOTIFICATION))
                return R.drawable.ingress_small_notification;

            if (name.equals(ICON_SMALLICON_COMM))
                return R.drawable.comm_notification;

            if (name.equals(ICON_SMALLICON_ACHIEVEMENT))
                return R.drawable.ic_notification_achievement;

            if (name.equals(TITLE_COMM))
                return R.plurals.title_at_player;

            if (name.equals(TITLE_ATTACK))
                return R.plurals.title_portal_under_attack;

            if (name.equals(TITLE_NEUTRALIZED))
                return R.plurals.title_portal_neutralized;

            if (name.equals(TITLE_BATTLE_BEACON_DEPLOYED))
                return R.plurals.title_battle_beacon_deployed;

            if (name.equals(TITLE_SCOUT_CONTROLLER_EARNED))
                return R.plurals.title_scout_controller_earned;

            if (name.equals(TITLE_SCOUT_CONTROLLER_LOST))
                return R.plurals.title_scout_controller_lost;

            if (name.equals(TITLE_MACHINA_PORTAL_NEARBY))
                return R.plurals.APNS_AS_MN_T;

            if (name.equals(TITLE_UNCAPTURED_PORTAL_NEARBY))
                return R.plurals.APNS_AS_UP_T;

            if (name.equals(TITLE_SUBSCRIPTION_ON_HOLD))
                return R.plurals.title_subscription_on_hold;
        }

        return -1;
    }

    /**
     * Inverse of resourceNameToId, used by toJSON; a new entry must be added to both methods. An
     * id with no entry returns null, which the reader's isNull check treats as absent, leaving the
     * field at -1.
     */
    private String resourceIdToName(int id)
    {
        if (id == R.drawable.ingress_small_notification)
            return ICON_SMALLICON_NOTIFICATION;

        if (id == R.drawable.comm_notification)
            return ICON_SMALLICON_COMM;

        if (id == R.drawable.ic_notification_achievement)
            return ICON_SMALLICON_ACHIEVEMENT;

        if (id == R.plurals.title_at_player)
            return TITLE_COMM;

        if (id == R.plurals.title_portal_under_attack)
            return TITLE_ATTACK;

        if (id == R.plurals.title_portal_neutralized)
            return TITLE_NEUTRALIZED;

        if (id == R.plurals.title_battle_beacon_deployed)
            return TITLE_BATTLE_BEACON_DEPLOYED;

        if (id == R.plurals.title_scout_controller_earned)
            return TITLE_SCOUT_CONTROLLER_EARNED;

        if (id == R.plurals.title_scout_controller_lost)
            return TITLE_SCOUT_CONTROLLER_LOST;

        if (id == R.plurals.APNS_AS_MN_T)
            return TITLE_MACHINA_PORTAL_NEARBY;

        if (id == R.plurals.APNS_AS_UP_T)
            return TITLE_UNCAPTURED_PORTAL_NEARBY;

        if (id == R.plurals.title_subscription_on_hold)
            return TITLE_SUBSCRIPTION_ON_HOLD;

        return null;
    }

    /**
     * The accepted names are exactly those getPriorityName produces, so a priority written by
     * toJSON reads back to the same constant.
     */
    private int getPriorityId(String name)
    {
        if(name == null)
            return NotificationCompat.PRIORITY_DEFAULT;

        switch(name)
        {
            case "PRIORITY_LOW":
                return NotificationCompat.PRIORITY_LOW;

            case "PRIORITY_MIN":
                return NotificationCompat.PRIORITY_MIN;

            case "PRIORITY_HIGH":
                return NotificationCompat.PRIORITY_HIGH;

            case "PRIORITY_MAX":
                return NotificationCompat.PRIORITY_MAX;

            default:
                return NotificationCompat.PRIORITY_DEFAULT;
        }
    }

    /**
     * Serializes to the format read by the JSON constructor. Unset strings and ids equal to -1 are
     * left out, so the reader keeps its defaults; the priority, whose -1 is PRIORITY_LOW, is always
     * written. Returns null if building the JSON fails.
     */
    public String toJSON()
    {
        try
        {
            JSONObject jsonData = new JSONObject();

            if (type != null)
                jsonData.put("type", type);

            if (id != -1)
                jsonData.put("id", id);

            if (category != null)
                jsonData.put("category", category);

            if (contentInfoHtml != null)
                jsonData.put("contentInfoHtml", contentInfoHtml);

            if (contentTextHtml != null)
                jsonData.put("contentTextHtml", contentTextHtml);

            if (contentTitleHtml != null)
                jsonData.put("contentTitleHtml", contentTitleHtml);

            if(coalescedTextHtml != null)
            {
                JSONArray array = new JSONArray();
                for (String text : coalescedTextHtml)
                {
                    array.put(text);
                }

                jsonData.put("coalescedTextHtml", array);
            }

            // An icon id outside the lookup table is written as null and therefore reads back as
            // unset.
            if (smallIcon != -1)
                jsonData.put("smallIcon", resourceIdToName(smallIcon));

            if (largeIcon != null)
                jsonData.put("largeIcon", largeIcon);

            // Only -1 is skipped, so the default timestamp of 0 is still written.
            if (timestampMs != -1)
                jsonData.put("timestampMs", timestampMs);

            if (soundUri != null)
                jsonData.put("soundUri", soundUri);

            // Written even at the default, as "PRIORITY_DEFAULT", which reads back as 0.
            jsonData.put("priority", getPriorityName(priority));

            if(data != null)
                jsonData.put("data", data);

            if (pluralTitle != -1)
                jsonData.put("pluralTitle", resourceIdToName(pluralTitle));

            // Both flags are always written, so a reader replaces its true defaults with the
            // stored values.
            jsonData.put("vibrate", vibrate);

            jsonData.put("alertOnce", alertOnce);
            return jsonData.toString();
        }
        catch (JSONException e) {}

        return null;
    }

    /**
     * Escapes markup characters such as < and &, so plain text can sit in the *Html fields without
     * being read as markup.
     */
    public static String escapeHtml(String text)
    {
        return Html.escapeHtml(text);
    }

    // Puts the other notification's texts in front of this one's and shows how many are hidden
    public NotificationData combineNotifications(NotificationData rhData)
    {
        // A null partner leaves this notification unchanged.
        if(rhData == null)
            return this;

        // Each side adds its merged texts if it has any, otherwise its single text, which may be
        // null, so total holds at least two entries. Example: rhData with coalesced [a, b] and
        // this with only text c gives [a, b, c].
        List<String> total = new ArrayList<>();

        if(rhData.coalescedTextHtml != null && rhData.coalescedTextHtml.length > 0)
            total.addAll(Arrays.asList(rhData.coalescedTextHtml));
        else
            total.add(rhData.contentTextHtml);

        if(coalescedTextHtml != null && coalescedTextHtml.length > 0)
            total.addAll(Arrays.asList(coalescedTextHtml));
        else
            total.add(contentTextHtml);

        // The merged notification keeps the later of the two timestamps.
        if (rhData.timestampMs > timestampMs)
            timestampMs = rhData.timestampMs;

        coalescedTextHtml = total.toArray(new String[] {});
        // The first entry, which comes from rhData, becomes the visible text; with [a, b, c] that
        // is a, and the hidden count is 2.
        contentTextHtml = coalescedTextHtml[0];
        if (coalescedTextHtml.length > 1)
        {
            // Needs NotificationService to supply an application context at this point. The
            // hidden_count string is formatted with the number of texts beyond the visible one and
            // then escaped, because contentInfoHtml holds HTML.
            Context c = NotificationService.getApplicationContext();
            contentInfoHtml = escapeHtml(String.format(c.getResources().getString(R.string.hidden_count), coalescedTextHtml.length - 1));
        }

        // Cleared so the merged notification is no longer marked alert-once.
        alertOnce = false;

        return this;
    }

    /**
     * Inverse of getPriorityId; any value other than the four named constants, including 0,
     * becomes "PRIORITY_DEFAULT".
     */
    private String getPriorityName(int priority)
    {
        switch(priority)
        {
            case NotificationCompat.PRIORITY_LOW:
                return "PRIORITY_LOW";

            case NotificationCompat.PRIORITY_MIN:
                return "PRIORITY_MIN";

            case NotificationCompat.PRIORITY_HIGH:
                return "PRIORITY_HIGH";

            case NotificationCompat.PRIORITY_MAX:
                return "PRIORITY_MAX";

            default:
                return "PRIORITY_DEFAULT";
        }
    }
}
