/*
 * Robolectric tests that send Firebase MESSAGING_EVENT pushes to whatever service the manifest
 * resolves for that action, then check the notifications NotificationService posts, how repeated
 * types merge, how foreground state filters pushes, and what reaches the engine and
 * ListenerService. A payload push carries a Base64 FcmPushNotificationContent proto made of a
 * template id and named variables; a push with only a title and message is shown with the
 * receiver's default type. Each posted notification keeps a JSON copy of its NotificationData in
 * the "json" extra. The tap intent carries that JSON, and the engine-facing methods
 * (showNotification, getNotifications, deleteNotification and the rest) read it back. The service
 * singleton and the engine and listener classes hold static state, so @Before resets all of it.
 */
package com.calrarix.ingress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import com.calrarix.ingress.common.notifications.Notifications.DisplayedAchievementProto;
import com.calrarix.ingress.common.notifications.Notifications.FcmPushNotificationContent;
import com.calrarix.ingress.common.notifications.Notifications.FcmTemplateVariable;
import com.calrarix.ingress.common.notifications.Notifications.SubscriptionOnHoldProto;
import com.calrarix.ingress.notifications.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.cpp.ListenerService;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.protobuf.ByteString;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Pushes as the server sends them, started through the manifest's MESSAGING_EVENT service. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Before
    public void freshProcess() {
        // Robolectric keeps static state between tests and installs no content provider: the
        // manifest's Firebase start hook runs here
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Clearing the singleton makes the next getInstance build a new service for this test.
        ReflectionHelpers.setStaticField(NotificationService.class, "instance", null);
        // Every test starts as if the app were paused, so the foreground filter is off unless a
        // test resumes the app.
        NotificationService.applicationIsPaused = true;
        UnityPlayer.currentActivity = null;
        // The recorded engine messages and forwarded pushes are emptied so that counts such as 13
        // and 4 start from zero.
        UnityPlayer.messages.clear();
        ListenerService.forwarded.clear();
    }

    private static FcmTemplateVariable literal(String name, String value) {
        // A variable holds either literal text or, through bytes, a serialized proto such as an
        // achievement.
        return FcmTemplateVariable.newBuilder().setName(name).setLiteral(value).build();
    }

    private static FcmTemplateVariable bytes(String name, ByteString value) {
        return FcmTemplateVariable.newBuilder().setName(name).setByteValue(value).build();
    }

    private static String payload(String templateId, FcmTemplateVariable... variables) {
        // Variables are added in the order given, and that order decides which codename is paired
        // with which subject.
        FcmPushNotificationContent.Builder content = FcmPushNotificationContent.newBuilder().setTemplateId(templateId);
        for (FcmTemplateVariable variable : variables) {
            content.addVariable(variable);
        }
        // Base64.DEFAULT wraps long output with line breaks, so the payload decoder has to accept
        // them.
        return Base64.encodeToString(content.build().toByteArray(), Base64.DEFAULT);
    }

    /** Delivers a push (data keys and values) to the service the manifest names for it. */
    @SuppressWarnings("unchecked")
    private void push(String... data) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Extras come as key/value pairs: even indexes are keys and the value follows each key.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // The service is resolved from the manifest, not named directly, so the tests also cover
        // the declared routing; create() and startCommand() follow the order the system uses.
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        Robolectric.buildService((Class<? extends Service>) Class.forName(service.serviceInfo.name), intent)
                .create().startCommand(0, 1);
        // Every looper is idled so that work the service posts to background or main handlers
        // finishes before the asserts.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    private List<Notification> posted() {
        // The shadow manager keeps one entry per notification id, so a push that updates an
        // existing id does not raise this count.
        return shadowOf(manager).getAllNotifications();
    }

    /** The notification posted with the highest id. */
    private Notification last() {
        // Ids rise with each new notification, so the highest active id is the newest one. Only
        // notifications still active are searched.
        StatusBarNotification newest = null;
        for (StatusBarNotification active : manager.getActiveNotifications()) {
            if (newest == null || active.getId() > newest.getId()) {
                newest = active;
            }
        }
        return newest.getNotification();
    }

    private static String text(Notification n, String key) {
        CharSequence value = n.extras.getCharSequence(key);
        // Extras may hold styled CharSequences; they are compared as plain strings, and null means
        // the field was never set, as with the capsule's title.
        return value == null ? null : value.toString();
    }

    private static JSONObject json(Notification n) throws Exception {
        return new JSONObject(n.extras.getString("json"));
    }

    private void assertPosted(String type, String title, String text, int icon) throws Exception {
        Notification n = last();
        assertEquals(title, text(n, Notification.EXTRA_TITLE));
        assertEquals(text, text(n, Notification.EXTRA_TEXT));
        assertEquals(icon, n.getSmallIcon().getResId());
        assertEquals(type, json(n).getString("type"));
        // A tap starts the launcher activity with the stored JSON
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // A tap must open the app's launcher activity and pass along the same JSON the
        // notification stores.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());
        assertEquals(n.extras.getString("json"), tap.getStringExtra("json"));
    }

    @Test
    public void eachTemplateAndCampfireBecomeTheirNotification() throws Exception {
        int small = R.drawable.ingress_small_notification;
        // The achievement's description contains HTML; the posted text shows it with the tags
        // removed.
        ByteString achievement = DisplayedAchievementProto.newBuilder().setTitle("Seer").setDescription("Discover <b>portals</b>").build().toByteString();
        push("payload", payload("ACHIEVEMENT_CONGRATULATIONS", bytes("ACHIEVEMENT", achievement)));
        assertPosted("ACHIEVEMENT_CONGRATULATIONS", "Congratulations! You earned Seer", "Discover portals", R.drawable.ic_notification_achievement);
        // The JSON's "data" keeps the original Base64 payload, and parsing it again gives back the
        // same achievement bytes.
        FcmPushNotificationContent kept = FcmPushNotificationContent.parseFrom(Base64.decode(json(last()).getString("data"), Base64.DEFAULT));
        assertEquals(achievement, kept.getVariable(0).getByteValue());

        // The nudge template is shown with type COMM and its own icon. The text is the codename, a
        // space, then the subject, and the literal "<here>" is shown as written.
        push("payload", payload("notify_for_nudge_notification_template", literal("PLAYER_CODENAME", "Ada"), literal("SUBJECT", "Meet <here>")));
        assertPosted("COMM", "1 new COMM message", "Ada Meet <here>", R.drawable.comm_notification);
        push("payload", payload("portal_attack_notification_template", literal("PLAYER_CODENAME", "Bo"), literal("SUBJECT", "Fountain")));
        // The portal, beacon and scout templates all use the small default icon; each title counts
        // one item.
        assertPosted("PORTAL_ATTACK", "1 portal under attack", "Bo Fountain", small);
        push("payload", payload("portal_neutralized_notification_template", literal("PLAYER_CODENAME", "Cy"), literal("SUBJECT", "Mural")));
        assertPosted("PORTAL_NEUTRALIZED", "1 portal neutralized", "Cy Mural", small);
        push("payload", payload("battle_beacon_deployed_notification_template", literal("PLAYER_CODENAME", "Di"), literal("SUBJECT", "Gate")));
        assertPosted("BATTLE_BEACON_DEPLOYED", "1 Battle Beacon deployed", "Di Gate", small);
        push("payload", payload("scout_controller_notification_template", literal("SUBJECT", "Tower")));
        assertPosted("SCOUT_CONTROLLER", "1 Scout Controller earned", "Tower", small);
        push("payload", payload("scout_controller_lost_notification_template", literal("SUBJECT", "Bridge")));
        assertPosted("SCOUT_CONTROLLER_LOST", "1 Scout Controller lost", "Bridge", small);
        push("payload", payload("subscription_on_hold_template",
                bytes("SUBSCRIPTION_ON_HOLD", SubscriptionOnHoldProto.newBuilder().setAgentName("Ada").build().toByteString())));
        assertPosted("SUBSCRIPTION_ON_HOLD", "Subscription on hold",
                "Ada, your subscription is on hold. Update your payment method to keep it.", small);
        push("payload", payload("kinetic_capsule_ready_for_collection_template", literal("DISTANCE", "5 km")));
        // The capsule template sets no title, only text built from the DISTANCE value.
        assertPosted("KINETIC_CAPSULE_READY", null, "Your Kinetic Capsule is ready to collect. Distance walked: 5 km", small);
        push("payload", payload("machina_portal_encountered_template", literal("SUBJECT", "Statue")));
        assertPosted("ADVENTURE_SYNC_MACHINA_PORTAL_ENCOUNTERED", "1 Machina portal nearby", "A Machina portal is nearby: Statue", small);
        push("payload", payload("uncaptured_portal_encountered_template", literal("SUBJECT", "Well")));
        assertPosted("ADVENTURE_SYNC_UNCAPTURED_PORTAL_ENCOUNTERED", "1 uncaptured portal nearby", "An uncaptured portal is nearby: Well", small);
        // Variant 4 puts both the codename and the SUBJECT day count into its sentence.
        push("payload", payload("hack_streak_reminder_template", literal("SUBJECT", "7"),
                literal("PLAYER_CODENAME", "Ada"), literal("MESSAGE_VARIANT_ID", "PNS_STREAKREMINDER_4")));
        assertPosted("HACK_STREAK_REMINDER", "Ingress", "Ada, your 7-day hack streak is waiting for today's hack.", small);

        // A campfire push uses plain title, message and campfirePayload keys, and the raw
        // campfirePayload string becomes the JSON "data".
        push("title", "Campfire", "message", "Meetup at noon", "campfirePayload", "event-42");
        assertPosted("CAMPFIRE", "Campfire", "Meetup at noon", small);
        assertEquals("event-42", json(last()).getString("data"));
        // The 13 pushes have 13 different types, so nothing merges and each one gets its own id;
        // all 13 are also forwarded to the listener, the campfire push included.
        assertEquals(13, posted().size());
        assertEquals(13, ListenerService.forwarded.size());
    }

    @Test
    public void hackStreakVariantsNeedEveryValue() throws Exception {
        // Without PLAYER_CODENAME, variant 7 falls back to a sentence that uses neither the name
        // nor the day count.
        push("payload", payload("hack_streak_reminder_template", literal("SUBJECT", "7"), literal("MESSAGE_VARIANT_ID", "PNS_STREAKREMINDER_7")));
        assertEquals("Hack a portal today to keep your streak.", text(last(), Notification.EXTRA_TEXT));
        push("payload", payload("hack_streak_reminder_template", literal("SUBJECT", "7"),
                literal("PLAYER_CODENAME", "Ada"), literal("MESSAGE_VARIANT_ID", "PNS_STREAKREMINDER_7")));
        assertEquals("Keep your 7-day hack streak: hack a portal today.", text(last(), Notification.EXTRA_TEXT));
    }

    @Test
    public void eachSubjectTakesTheCodenameBeforeIt() throws Exception {
        // One push with two subjects posts a single notification: the title is pluralised as "2
        // portals neutralized" and the sub text counts the extra line.
        push("payload", payload("portal_neutralized_notification_template", literal("PLAYER_CODENAME", "Bo"),
                literal("SUBJECT", "Fountain"), literal("SUBJECT", "Mural")));
        assertEquals(1, posted().size());
        Notification n = last();
        assertEquals("2 portals neutralized", text(n, Notification.EXTRA_TITLE));
        assertEquals("+1 more", text(n, Notification.EXTRA_SUB_TEXT));
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Lines run newest first. Bo is paired with Fountain; Mural has no codename of its own,
        // and its line shows null where the name would be.
        assertEquals("null Mural", lines[0].toString());
        assertEquals("Bo Fountain", lines[1].toString());
    }

    @Test
    public void aCodenameAfterItsSubjectStillNamesIt() throws Exception {
        // The pairing also works when PLAYER_CODENAME comes after its SUBJECT, for both attack and
        // neutralized.
        push("payload", payload("portal_attack_notification_template", literal("SUBJECT", "Fountain"), literal("PLAYER_CODENAME", "Bo")));
        assertEquals("Bo Fountain", text(last(), Notification.EXTRA_TEXT));
        push("payload", payload("portal_neutralized_notification_template", literal("SUBJECT", "Mural"), literal("PLAYER_CODENAME", "Cy")));
        assertEquals("Cy Mural", text(last(), Notification.EXTRA_TEXT));
    }

    @Test
    public void pushesInTheForegroundSkipOnlyAchievementsAndCapsules() throws Exception {
        // With an activity set and the service told the app resumed, capsule and achievement
        // pushes are dropped, but the scout push is still posted.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        NotificationService.onApplicationResume();
        push("payload", payload("kinetic_capsule_ready_for_collection_template", literal("DISTANCE", "5 km")));
        push("payload", payload("ACHIEVEMENT_CONGRATULATIONS",
                bytes("ACHIEVEMENT", DisplayedAchievementProto.newBuilder().setTitle("Seer").build().toByteString())));
        push("payload", payload("scout_controller_notification_template", literal("SUBJECT", "Tower")));
        assertEquals(1, posted().size());

        // Once paused again, the capsule push is posted, raising the count to 2.
        NotificationService.onApplicationPause();
        push("payload", payload("kinetic_capsule_ready_for_collection_template", literal("DISTANCE", "5 km")));
        assertEquals(2, posted().size());
    }

    @Test
    public void twoPushesOfAMergedTypeBecomeOneInbox() throws Exception {
        push("payload", payload("portal_attack_notification_template", literal("PLAYER_CODENAME", "Bo"), literal("SUBJECT", "Fountain")));
        push("payload", payload("notify_for_nudge_notification_template", literal("PLAYER_CODENAME", "Ada")));
        push("payload", payload("portal_attack_notification_template", literal("PLAYER_CODENAME", "Cy"), literal("SUBJECT", "Mural")));

        // The second attack push reuses the first one's id 1, and the nudge in between takes id 2,
        // so only two ids are posted.
        assertEquals(2, posted().size());
        Notification attack = shadowOf(manager).getNotification(1);
        assertEquals("2 portals under attack", text(attack, Notification.EXTRA_TITLE));
        // The text shows the newest entry and the sub text counts the other; the oldest line comes
        // last.
        assertEquals("Cy Mural", text(attack, Notification.EXTRA_TEXT));
        assertEquals("+1 more", text(attack, Notification.EXTRA_SUB_TEXT));
        CharSequence[] lines = attack.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(2, lines.length);
        assertEquals("Bo Fountain", lines[1].toString());
        // The merged update keeps alertOnce false, so it alerts again.
        assertFalse(json(attack).getBoolean("alertOnce"));
        // The COMM notification posted in between keeps working intents
        Notification comm = shadowOf(manager).getNotification(2);
        // A nudge without a SUBJECT gets the default text after the codename, and updating id 1
        // must not cancel id 2's content or delete intents.
        assertEquals("Ada Sent you a message.", text(comm, Notification.EXTRA_TEXT));
        assertFalse(shadowOf(comm.contentIntent).isCanceled());
        assertFalse(shadowOf(comm.deleteIntent).isCanceled());
        // getInstance(null) returns the instance the service already created; the service tracks
        // one entry per posted id.
        assertEquals(2, NotificationService.getInstance(null).currentNotifications.size());
    }

    @Test
    public void aPushWithoutPayloadIsShownByTheReceiver() throws Exception {
        // A push with only a title and message is shown with DEFAULT_TYPE, HTML removed, and is
        // not forwarded to the listener.
        push("title", "Field test", "message", "Starts at <b>noon</b>");
        assertPosted(NotificationReceiver.DEFAULT_TYPE, "Field test", "Starts at noon", R.drawable.ingress_small_notification);
        assertTrue(ListenerService.forwarded.isEmpty());

        // A push with only a message id posts nothing, so the count stays at 1.
        push("google.message_id", "0:1");
        assertEquals(1, posted().size());
    }

    @Test
    public void malformedPayloadsAreDroppedAndNothingIsPosted() throws Exception {
        // These are a proto that fails to parse, an achievement and a subscription whose bytes
        // fail to parse, and an unknown template id. None is posted, but all four are still
        // forwarded.
        push("payload", Base64.encodeToString(new byte[] {0x0a, 0x7f, 0x01}, Base64.DEFAULT));
        push("payload", payload("ACHIEVEMENT_CONGRATULATIONS", bytes("ACHIEVEMENT", ByteString.copyFrom(new byte[] {0x12, 0x05}))));
        push("payload", payload("subscription_on_hold_template", bytes("SUBSCRIPTION_ON_HOLD", ByteString.copyFrom(new byte[] {(byte) 0xff}))));
        push("payload", payload("unknown_template", literal("SUBJECT", "x")));
        assertTrue(posted().isEmpty());
        assertEquals(4, ListenerService.forwarded.size());
    }

    @Test
    public void dismissingANotificationForgetsIt() throws Exception {
        push("payload", payload("scout_controller_notification_template", literal("SUBJECT", "Tower")));
        Notification first = last();
        // Cancelling and then firing deleteIntent is what the system does when a user dismisses a
        // notification; the main looper must run before the service forgets the entry.
        manager.cancel(1);
        first.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotificationService.getInstance(null).currentNotifications.isEmpty());

        push("payload", payload("scout_controller_notification_template", literal("SUBJECT", "Bridge")));
        // The new push starts a fresh count of one instead of merging with the dismissed one,
        // while the id keeps rising to 2.
        assertEquals("1 Scout Controller earned", text(last(), Notification.EXTRA_TITLE));
        assertEquals(2, json(last()).getInt("id"));
    }

    @Test
    public void theEngineShowsListsAndDeletesNotifications() throws Exception {
        NotificationService service = NotificationService.getInstance(app);
        String local = new NotificationData("EVENT", NotificationData.CATEGORY_EVENT, "Anomaly soon", "Anomaly",
                NotificationData.ICON_SMALLICON_NOTIFICATION).toJSON();
        // showNotification returns the id it used: without an "id" in the JSON, ids are given out
        // as 1 and then 2, and an explicit 7 is kept.
        assertEquals(1, service.showNotification(local));
        assertEquals(2, service.showNotification(local));
        String withId = new JSONObject(local).put("id", 7).toString();
        assertEquals(7, service.showNotification(withId));

        String[] shown = service.getNotifications();
        String second = null;
        int idSum = 0;
        // Ids are summed so the check does not depend on the order getNotifications returns.
        for (String one : shown) {
            int id = new JSONObject(one).getInt("id");
            idSum += id;
            second = id == 2 ? one : second;
        }
        assertEquals(1 + 2 + 7, idSum);

        // deleteNotification accepts either the JSON or a bare id.
        service.deleteNotification(withId);
        service.deleteNotification(1);
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals(1, service.currentNotifications.size());

        // An activated notification is returned only once, because getActivatedNotifications
        // clears the list; marking it also removes it from the manager and from
        // currentNotifications.
        service.markNotificationActive(second);
        assertArrayEquals(new String[] {second}, service.getActivatedNotifications());
        assertEquals(0, service.getActivatedNotifications().length);
        assertEquals(0, manager.getActiveNotifications().length);
        assertTrue(service.currentNotifications.isEmpty());

        service.showNotification(local);
        service.deleteAllNotifications();
        assertEquals(0, manager.getActiveNotifications().length);
        assertTrue(service.currentNotifications.isEmpty());

        // One posted by another library has no JSON
        manager.notify(9, new Notification.Builder(app, "other").setSmallIcon(R.drawable.comm_notification).build());
        assertArrayEquals(new String[] {null}, service.getNotifications());
    }

    @Test
    public void messagesToTheEngineGoToTheBootInstaller() {
        // Both calls go to the BootInstaller object, with OnNotification or OnNotificationData as
        // the method.
        NotificationService.UnitySendMessage("a");
        NotificationService.UnitySendDataMessage("b");
        assertEquals(new UnityPlayer.Message("BootInstaller", "OnNotification", "a"), UnityPlayer.messages.get(0));
        assertEquals(new UnityPlayer.Message("BootInstaller", "OnNotificationData", "b"), UnityPlayer.messages.get(1));
        // freshProcess set no current activity, so the engine counts as not running.
        assertFalse(NotificationService.UnityIsRunning());
    }

    @Test
    public void notificationDataKeepsEveryFieldThroughJson() {
        NotificationData data = new NotificationData("SUBSCRIPTION_ON_HOLD", "msg", "info", "text", "title",
                new String[] {"a", "b"}, NotificationData.ICON_SMALLICON_COMM, "large", 42L, "content://sound", false, false);
        data.id = 3;
        data.priority = Notification.PRIORITY_LOW;
        data.data = "d";
        data.pluralTitle = R.plurals.title_subscription_on_hold;
        // Building from toJSON and serializing again must give identical JSON. The icon constant
        // is stored as a name and maps back to the comm drawable.
        NotificationData back = new NotificationData(data.toJSON());
        assertEquals(data.toJSON(), back.toJSON());
        assertEquals(Notification.PRIORITY_LOW, back.priority);
        assertEquals(R.plurals.title_subscription_on_hold, back.pluralTitle);
        assertEquals(R.drawable.comm_notification, back.smallIcon);
        assertArrayEquals(data.coalescedTextHtml, back.coalescedTextHtml);

        // Unterminated JSON leaves every field unset, so type is null; an icon name that is not
        // known gives -1.
        NotificationData broken = new NotificationData("{\"type\":\"COMM\",\"smallIcon\":\"nope\"");
        assertNull(broken.type);
        assertEquals(-1, new NotificationData("{\"smallIcon\":\"nope\"}").smallIcon);
    }

    @Test
    public void eachSoundPriorityAndVibrationGetsItsOwnChannel() {
        NotificationService service = NotificationService.getInstance(app);
        // Channels are keyed by sound, priority and vibration, and asking again with the same
        // values returns the same channel id.
        String high = service.getNotificationChannel(null, Notification.PRIORITY_HIGH, true, 0);
        String low = service.getNotificationChannel(null, Notification.PRIORITY_LOW, false, 0);
        assertFalse(high.equals(low));
        assertEquals(high, service.getNotificationChannel(null, Notification.PRIORITY_HIGH, true, 0));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(high).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(low).getImportance());
        assertFalse(manager.getNotificationChannel(low).shouldVibrate());
        assertEquals(NotificationManager.IMPORTANCE_MIN, service.priorityToImportance(Notification.PRIORITY_MIN));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, service.priorityToImportance(Notification.PRIORITY_MAX));
        // Priorities outside the known constants, such as 5, map to IMPORTANCE_DEFAULT. The
        // mapping calls create no channel, so only the two channels from the calls above exist.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, service.priorityToImportance(5));
        assertEquals(2, manager.getNotificationChannels().size());
    }
}
