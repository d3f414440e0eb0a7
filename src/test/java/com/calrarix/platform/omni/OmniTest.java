/*
 * Launches IngressActivity under Robolectric and checks how TelemetryManager and the push and
 * deep-link plugins react to launch and new intents, judged by telemetry files on disk and the
 * messages recorded in UnityPlayer.messages. start builds a fully set-up activity from an intent,
 * and resume cycles pause and resume to fire the resume hooks. push builds an intent from
 * key-value extras, and sent drains the recorded messages, so each assert sees only what came
 * after the previous drain. Static state is reset before each test because the plugins and the
 * telemetry config outlive a single activity.
 */
package com.calrarix.platform.omni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calrarix.ingress.IngressActivity;
import com.calrarix.platform.analytics.telemetry.ClientTelemetryPlatform.ClientTelemetryBatchProto;
import com.calrarix.platform.analytics.telemetry.ClientTelemetryPlatform.ClientTelemetryRecordProto;
import com.calrarix.platform.analytics.telemetry.CommonTelemetry.ApprovedCommonTelemetryProto;
import com.sytenia.platform.launcher.NianticPluginHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/** Omni's telemetry and plugins, run by the launcher activity through its plugin host. */
@RunWith(RobolectricTestRunner.class)
public class OmniTest {

    private ActivityController<IngressActivity> controller;
    private IngressActivity activity;

    /**
     * Clearing configInitialized makes the next initializeConfig read the resources again rather
     * than keeping an earlier test's result.
     */
    @Before
    public void freshProcess() {
        // Robolectric keeps static state between tests
        ReflectionHelpers.setStaticField(TelemetryManager.class, "configInitialized", false);
        // Messages left over from an earlier test would otherwise show up in this test's sent()
        // lists.
        UnityPlayer.messages.clear();
    }

    private void start(Intent intent) {
        // setClass keeps the caller's action and extras but targets the activity; setup runs
        // create, start, postCreate, resume and visible, so launch handling has already happened
        // when it returns.
        controller = Robolectric.buildActivity(IngressActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), IngressActivity.class)).setup();
        activity = controller.get();
    }

    private void resume() {
        // Pausing first lets resume fire again on an already resumed activity, which is what makes
        // the push plugin re-send its cached push.
        controller.pause().resume();
    }

    private static Intent push(String... extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Extras come as key, value pairs: push("type", "quest") puts the extra type=quest.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        // Each entry reads "gameObject method message", for example "Push OnPush {...}".
        UnityPlayer.messages.forEach(m -> sent.add(m.gameObject() + " " + m.method() + " " + m.message()));
        // Clearing after copying means each call returns only the messages sent since the previous
        // call.
        UnityPlayer.messages.clear();
        return sent;
    }

    private File[] telemetryFiles() {
        File[] files = new File(activity.getFilesDir(), "omni_telemetry").listFiles();
        // listFiles returns null when the directory doesn't exist, so a length of 0 also covers
        // telemetry never having created it.
        return files == null ? new File[0] : files;
    }

    @Test
    public void marketingPushTapWritesOnePushOpenedBatch() throws Exception {
        // The launching tap is a marketing push that carries a message id, which is the kind that
        // yields a push-opened record.
        start(push("google.message_id", "m1", "type", "marketing"));
        File[] files = telemetryFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".dat"));
        ClientTelemetryBatchProto batch;
        try (FileInputStream in = new FileInputStream(files[0])) {
            batch = ClientTelemetryBatchProto.parseFrom(in);
        }
        assertEquals(ClientTelemetryBatchProto.TelemetryScopeId.COMMON, batch.getTelemetryScopeId());
        assertEquals("1", batch.getApiVersion());
        assertEquals("1", batch.getMessageVersion());
        ClientTelemetryRecordProto record = batch.getEvents(0);
        // Only the record id's length is pinned here, not its content.
        assertEquals(26, record.getRecordId().length());
        assertEquals("m1", ApprovedCommonTelemetryProto.parseFrom(record.getEncodedMessage()).getOmniPushOpened().getPushId());
        assertEquals(activity.getPackageName(), record.getCommonFilters().getApplicationIdentifier());
        assertTrue(record.getCommonFilters().getOperatingSystemName().endsWith(" API-35"));
        assertEquals("en", record.getCommonFilters().getLocaleLanguageCode());
        // The delta of 0 means the sampling probability must be exactly 1.
        assertEquals(1, record.getCommonFilters().getSamplingProbability(), 0);

        // A tap while the activity runs adds a file; other pushes and intents, and a recreation
        // with the same launching tap, write nothing
        controller.newIntent(push("google.message_id", "m2", "type", "marketing"));
        controller.newIntent(push("google.message_id", "m3", "type", "streak"));
        controller.recreate();
        // Called directly, a marketing push without a message id and an empty intent both return
        // false, and neither writes a file.
        assertFalse(OmniActivityWrapper.writeOmniPushTelemetry(push("type", "marketing"), activity));
        assertFalse(OmniActivityWrapper.writeOmniPushTelemetry(new Intent(), activity));
        // One file comes from the launching m1 tap and one from m2, giving 1 + 1 = 2.
        assertEquals(2, telemetryFiles().length);
    }

    @Test
    public void telemetryStaysOffWithoutItsResourcesOrAfterAFailure() {
        start(new Intent(Intent.ACTION_MAIN));
        // A launch without a push leaves telemetry reported as off until initializeConfig runs.
        assertFalse(TelemetryManager.getTelemetryEnabled());
        TelemetryManager.initializeConfig(activity);
        assertTrue(TelemetryManager.getTelemetryEnabled());
        // A ContextWrapper around null cannot supply resources; the config still counts as
        // initialized, but telemetry turns off, so a failed read replaces the earlier success
        // instead of keeping it.
        TelemetryManager.initializeConfig(new ContextWrapper(null));
        assertTrue(TelemetryManager.getConfigInitialized());
        assertFalse(TelemetryManager.getTelemetryEnabled());

        // Resources looked up in another package are missing: off, and a marketing tap writes nothing
        TelemetryManager.initializeConfig(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "android";
            }
        });
        assertFalse(TelemetryManager.getTelemetryEnabled());
        // A disabled config also clears the telemetry directory to the empty string.
        assertEquals("", TelemetryManager.getTelemetryDirectoryOnDisk());
        // The call still returns true for a complete marketing push, yet no file is written while
        // telemetry is off.
        assertTrue(OmniActivityWrapper.writeOmniPushTelemetry(push("google.message_id", "m1", "type", "marketing"), activity));
        assertEquals(0, telemetryFiles().length);
    }

    @Test
    public void pushPluginSendsTheOpenedPushOnEachResumeUntilRecorded() {
        start(new Intent(Intent.ACTION_MAIN));
        // The plugin is fetched from the host by its class name, so the instance configured here
        // is the one that the activity's resumes drive.
        OmniPushNotificationListenerService plugin = (OmniPushNotificationListenerService)
                NianticPluginHost.getPlugin(OmniPushNotificationListenerService.class.getName());
        // Sets the game object and method names that later messages go out under, seen as "Push
        // OnPush ..." below.
        plugin.configurePushNotificationListener("Push", "OnPush", activity);
        controller.newIntent(push("type", "quest", "metadata", "q1"));
        resume();
        resume();
        // The JSON holds the push's extras plus pushOpened set to the string "true".
        String json = "{\"type\":\"quest\",\"metadata\":\"q1\",\"pushOpened\":\"true\"}";
        // Two resumes give two identical messages, because the opened push is re-sent each time
        // until it is recorded.
        assertEquals(List.of("Push OnPush " + json, "Push OnPush " + json), sent());

        // recordDataInvoked clears the pending push, so the next resume has nothing to send.
        plugin.recordDataInvoked(activity);
        resume();
        assertEquals(List.of(), sent());
    }

    @Test
    public void pushPluginKeepsOnlyCompletePushesAndReadsTheLaunchIntent() {
        // A tap that started the app is cached at create and sent at each resume, an incomplete
        // push leaving it; the names come from the preferences
        start(new Intent(Intent.ACTION_MAIN));
        ((OmniPushNotificationListenerService) NianticPluginHost.getPlugin(OmniPushNotificationListenerService.class.getName()))
                .configurePushNotificationListener("Push", "OnPush", activity);
        // A second start builds a new activity whose launch intent is the q2 tap; the listener
        // names set on the first activity still apply here.
        start(push("type", "quest", "metadata", "q2"));
        // This push lacks metadata, so it is incomplete and q2 stays cached.
        controller.newIntent(push("type", "quest"));
        resume();
        String json = "Push OnPush {\"type\":\"quest\",\"metadata\":\"q2\",\"pushOpened\":\"true\"}";
        // q2 is sent twice, once by setup's resume and once by resume().
        assertEquals(List.of(json, json), sent());

        // A link is no push: the cached one stays
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ingress://portal/1")));
        resume();
        // A single message, the cached q2 push re-sent by this resume.
        assertEquals(List.of(json), sent());

        // A recreated activity does not hand its old intent on again
        ((OmniPushNotificationListenerService) NianticPluginHost.getPlugin(OmniPushNotificationListenerService.class.getName()))
                .recordDataInvoked(activity);
        controller.recreate();
        resume();
        assertEquals(List.of(), sent());
    }

    @Test
    public void deepLinkPluginSendsLinksAndResendsTheCachedOneOnConfigure() {
        // Not configured: the link is only cached
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("ingress://portal/1")));
        assertEquals(List.of(), sent());
        OmniDeepLinkListenerService plugin = (OmniDeepLinkListenerService)
                NianticPluginHost.getPlugin(OmniDeepLinkListenerService.class.getName());
        plugin.configureDeepLinkingListener("Links", "OnLink", activity);
        // The dl extra is read as a link, so this push-style intent is delivered as the mission
        // link.
        controller.newIntent(push("dl", "ingress://mission/2"));
        // Configuring flushes the cached portal link first; once configured, the new intent's link
        // is sent right away, so the two arrive in that order.
        assertEquals(List.of("Links OnLink ingress://portal/1", "Links OnLink ingress://mission/2"), sent());

        plugin.configureDeepLinkingListener("Links", "OnLink", activity);
        plugin.deepLinkInvoked(activity);
        plugin.configureDeepLinkingListener("Links", "OnLink", activity);
        // The first configure re-sends the cached link, now the mission one; deepLinkInvoked
        // clears it, so the second configure adds nothing, leaving one message.
        assertEquals(List.of("Links OnLink ingress://mission/2"), sent());
    }

    @Test
    public void deepLinkPluginRestoresItsNamesAndIgnoresIntentsWithoutALink() {
        start(new Intent(Intent.ACTION_MAIN));
        ((OmniDeepLinkListenerService) NianticPluginHost.getPlugin(OmniDeepLinkListenerService.class.getName()))
                .configureDeepLinkingListener("Links", "OnLink", activity);
        // A new activity launched with a dl link sends it without being configured again, because
        // the listener names set on the earlier activity are restored.
        start(push("dl", "ingress://portal/3"));
        // An intent with neither a link nor a dl extra sends nothing and leaves the portal/3
        // message as the only one.
        controller.newIntent(push("type", "quest"));
        assertEquals(List.of("Links OnLink ingress://portal/3"), sent());
        // An unknown class name yields null rather than an exception.
        assertNull(NianticPluginHost.getPlugin("com.example.Missing"));
    }

    @Test
    public void notificationListenerLogsMessagesAndTokens() {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m1");
        // startCommand delivers the messaging intent; the loopers are then idled so that any work
        // posted to them runs before the log is read.
        NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class, intent)
                .create().startCommand(0, 1).get();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        service.onNewToken("token1");
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("OmniNotificationListener").forEach(item -> logged.add(item.msg));
        // Exactly two entries under the tag: one for the received message and one for the new
        // token.
        assertEquals(2, logged.size());
        assertTrue(logged.get(0).startsWith("onMessageReceived:"));
        assertEquals("onNewToken:token1", logged.get(1));

        // The game's listener, not this one, is the push service that the manifest resolves first
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveService returns the first matching service for the messaging action in this
        // package, which must be MessageListenerService and not NotificationListenerService.
        assertEquals("com.calrarix.ingress.MessageListenerService",
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name);
    }
}
