/*
 * Robolectric tests that drive the watch app's wear listener service through the WearDataLayer
 * test double and check the results on the ModeManager hub, the notifications, the collected log
 * lines and the messages the watch sends back. Phone messages are wrapped as AmWearMessage bytes
 * on the "/am" path. Each deliver call returns a Future. The done and tasksDone helpers wait on
 * that work and then idle the main looper, so assertions see what the posted callbacks did. Before
 * each test the service is created and a log handler is attached. Afterwards the static state of
 * WearEventHandler and WearDataLayer is reset and the app's crash handler is unwrapped, so no test
 * sees another's nodes, items or handlers.
 */
package app.loader;

import static app.loader.WearSession.SessionState.CONNECTION_LOST;
import static app.loader.WearSession.SessionState.RUNNING;
import static app.loader.WearSession.SessionState.STARTING;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.os.Vibrator;
import android.widget.CompoundButton;

import com.calrarix.ingress.ActionReceiver;
import com.calrarix.ingress.ActiveModeActivity;
import com.calrarix.ingress.NemesisWearApplication;
import com.calrarix.ingress.R;
import com.calrarix.ingress.SettingsActivity;
import com.calrarix.ingress.WatchWearableListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.imageio.ImageIO;

import o.CrashHandler;
import o.ModeManager;
import o.ModeState;

@RunWith(RobolectricTestRunner.class)
@Config(application = NemesisWearApplication.class)
public class WatchDataTest {
    private final NemesisWearApplication app = (NemesisWearApplication) RuntimeEnvironment.getApplication();
    /**
     * Every test reads its outcome from this hub: the stored payloads, the nodes, the state
     * machine and the listeners.
     */
    private final ModeManager hub = app.modeManager;
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Holds log messages in the order they were published, so a test can compare the exact
     * sequence.
     */
    private final List<String> logged = new ArrayList<>();
    private final Handler logs = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Only getMessage() is kept, so assertions compare the raw message text without level
            // or formatting.
            logged.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private ServiceController<WatchWearableListenerService> service;

    @Before
    public void startTheListenerService() {
        // The service is only created here; its callbacks are then called directly or through
        // WearDataLayer.
        service = Robolectric.buildService(WatchWearableListenerService.class).create();
        // WearEventHandler.LOG is reached through the class, so this logger outlives the test; the
        // matching removeHandler in the teardown stops old lists from collecting later tests'
        // lines.
        WearEventHandler.LOG.logger.addHandler(logs);
    }

    @After
    public void stopTheListenerService() {
        service.destroy();
        WearEventHandler.LOG.logger.removeHandler(logs);
        // The phone node id, stored items, sent messages and capabilities are static and would
        // otherwise carry over into the next test.
        WearEventHandler.phoneNodeId = null;
        WearDataLayer.putItems.clear();
        WearDataLayer.sentMessages.clear();
        WearDataLayer.capabilities.clear();
        // The current default handler must be the app's CrashHandler or this cast throws. Putting
        // back its defaultHandler stops wrappers from piling up when the app is created again for
        // the next test.
        Thread.setDefaultUncaughtExceptionHandler(((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).defaultHandler);
    }

    /** Waits for the data layer's delivery, then runs what it posted to the main thread. */
    private static void done(Future<?> delivery) throws Exception {
        // get() rethrows a failure inside the delivery as ExecutionException, so that failure
        // fails the test.
        delivery.get();
        // Runs the work the delivery posted to the main thread before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    private static void tasksDone() throws Exception {
        // The serial executor runs its tasks one after another, so this empty task finishes only
        // after every task queued there before it.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Future<?> fromPhone(AmWearMessageType type, byte[] payload) {
        // Sends from node "phone" on "/am". The 7 is passed as AmWearMessage's second constructor
        // argument.
        return WearDataLayer.deliverMessage("phone", "/am", new AmWearMessage(type, 7, payload).toBytes());
    }

    private static Future<?> fromPhone(AmWearMessageType type, String payload) {
        // Encodes as UTF-8. Callers passing no payload cast null to byte[] because a bare null
        // would fit both overloads.
        return fromPhone(type, payload.getBytes(UTF_8));
    }

    private void running() throws Exception {
        // START_ACK followed by the session state "STARTED" moves the state machine to RUNNING, as
        // startAckStoresThePhoneAndStartedRunsActiveMode checks step by step.
        done(fromPhone(AmWearMessageType.START_ACK, (byte[]) null));
        done(fromPhone(AmWearMessageType.WEAR_SESSION_STATE, "STARTED"));
    }

    private Notification shown() {
        // Id 1 is the Active Mode notification. This returns null when none is posted.
        return shadowOf(notifications).getNotification(1);
    }

    private String text(int id) {
        // String.valueOf turns a missing text into "null" rather than throwing.
        return String.valueOf(shadowOf(notifications).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static List<String> titles(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /** The "/am" messages the watch sent, as node, type and payload. */
    private static List<String> sent() throws Exception {
        // Each entry reads as node + path + " " + type + " " + payload text, for example "phone/am
        // HACK_PORTAL guid".
        List<String> sent = new ArrayList<>();
        for (WearDataLayer.Message message : WearDataLayer.sentMessages) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message.data));
            // Skips the leading long. This test does not check it.
            in.readLong();
            // The type is stored as a one-byte ordinal into AmWearMessageType.
            AmWearMessageType type = AmWearMessageType.values()[in.readByte()];
            // A negative length is read as an empty payload, so such an entry ends in the type and
            // a trailing space, as in "phone/am START_ACTIVE_MODE ".
            byte[] payload = new byte[Math.max(in.readInt(), 0)];
            in.readFully(payload);
            sent.add(message.nodeId + message.path + " " + type + " " + new String(payload, UTF_8));
        }
        return sent;
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // An all-black RGB image of the given size written as real PNG bytes, so the app's image
        // decoding runs for real.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    public void aPortalImageItemReachesTheHubAndOtherItemsAreOnlyLogged() throws Exception {
        // A 3x2 PNG under the key "portalImageBlob"; a width of 3 in the hub shows it was decoded
        // and stored under the id taken from the path, "p1".
        done(WearDataLayer.deliverDataItem("phone", "/portalImageBlobs/p1", Collections.singletonMap("portalImageBlob", png(3, 2)), false));
        assertEquals(3, hub.portalImages.get("p1").bitmap.getWidth());

        // An item without the blob key is logged as "Portal p2 has null image" and adds nothing to
        // the hub.
        done(WearDataLayer.deliverDataItem("phone", "/portalImageBlobs/p2", Collections.emptyMap(), false));
        // The last argument marks a deletion. The deletion is only logged, and p1 stays in
        // portalImages.
        done(WearDataLayer.deliverDataItem("phone", "/portalImageBlobs/p1", Collections.emptyMap(), true));
        // "/crash" logs only its handleDataChanged line, whereas "/other" also logs "Unhandled
        // data item".
        done(WearDataLayer.deliverDataItem("phone", "/crash", Collections.emptyMap(), false));
        done(WearDataLayer.deliverDataItem("phone", "/other", Collections.emptyMap(), false));
        assertEquals(Collections.singleton("p1"), hub.portalImages.keySet());
        assertEquals(Arrays.asList("handleDataChanged: path=/portalImageBlobs/p1",
                "handleDataChanged: path=/portalImageBlobs/p2", "Portal p2 has null image",
                "data item deleted: path=/portalImageBlobs/p1", "handleDataChanged: path=/crash",
                "handleDataChanged: path=/other", "Unhandled data item, path=/other"), logged);
    }

    @Test
    public void dataEventsAreRejectedOnTheMainThreadAndAnUnknownTypeStillReleasesTheBuffer() throws Exception {
        // An item on path "/x" from node "phone", with no data.
        DataItem item = new DataItem(android.net.Uri.parse("wear://phone/x"), Collections.emptyMap());
        try {
            // The Robolectric test thread is the main looper's thread, so this call must be
            // refused with IllegalStateException.
            service.get().onDataChanged(new DataEventBuffer(new DataEvent(1, item)));
            fail();
        } catch (IllegalStateException expected) {
        }
        // An event type of 3 is rejected, with a message starting "unknown DataEvent=".
        DataEventBuffer buffer = new DataEventBuffer(new DataEvent(3, item));
        // Run on a new thread to get past the main-thread check; the FutureTask catches what the
        // call throws and returns it as ExecutionException.
        FutureTask<Void> delivery = new FutureTask<>(() -> service.get().onDataChanged(buffer), null);
        new Thread(delivery).start();
        try {
            delivery.get();
            fail();
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause().getMessage().startsWith("unknown DataEvent="));
        }
        // The buffer is emptied even though handling threw.
        assertFalse(buffer.iterator().hasNext());
    }

    @Test
    public void eachMessageFromThePhoneReachesTheHub() throws Exception {
        ByteArrayOutputStream guid = new ByteArrayOutputStream();
        // writeUTF puts a two-byte length before the text, so the decoded-GUID message carries
        // that framing. PHONE_PORTAL_GUID_UPDATE takes the raw UTF-8 "guid".
        new DataOutputStream(guid).writeUTF("decoded-guid");
        done(fromPhone(AmWearMessageType.WEAR_HACK_RESPONSE, "{\"items\":2}"));
        done(fromPhone(AmWearMessageType.WEAR_PLAYER_MODEL_UPDATE, "{\"level\":8}"));
        done(fromPhone(AmWearMessageType.WEAR_PORTAL_HEADERS_UPDATE, "[{\"guid\":\"a\"},{\"guid\":\"b\"}]"));
        done(fromPhone(AmWearMessageType.WEAR_PORTAL_DETAILS_UPDATE, "{\"title\":\"Fountain\"}"));
        done(fromPhone(AmWearMessageType.PHONE_PORTAL_GUID_UPDATE, "guid"));
        done(fromPhone(AmWearMessageType.PHONE_PORTAL_GUID_DECODED, guid.toByteArray()));
        // Coordinates are in millionths of a degree: 51500000 is 51.5 degrees and -120000 is -0.12
        // degrees.
        done(fromPhone(AmWearMessageType.WEAR_PLAYER_LOCATION_UPDATE, "{\"latE6\":51500000,\"lngE6\":-120000}"));
        done(fromPhone(AmWearMessageType.WEAR_INVENTORY_UPDATE, "{\"keys\":3}"));

        assertEquals("{\"items\":2}", hub.hackResult.toString());
        assertEquals("{\"level\":8}", hub.playerModel.toString());
        // The ", " between the headers comes from the list's toString joining each header's JSON.
        // The sent array has no space.
        assertEquals("[{\"guid\":\"a\"}, {\"guid\":\"b\"}]", hub.portalHeaders.toString());
        assertEquals("{\"title\":\"Fountain\"}", hub.portalDetails.toString());
        assertEquals("guid", hub.portalGuid);
        assertEquals("decoded-guid", hub.decodedPortalGuid);
        assertEquals(51500000, hub.location.latE6);
        assertEquals(-120000, hub.location.lngE6);
        assertEquals("{\"keys\":3}", hub.inventory.toString());
    }

    @Test
    public void startAckStoresThePhoneAndStartedRunsActiveMode() throws Exception {
        done(fromPhone(AmWearMessageType.START_ACK, (byte[]) null));
        // START_ACK records the sending node, here "phone", as the phone to talk to.
        assertEquals("phone", WearEventHandler.phoneNodeId);
        assertEquals(STARTING, hub.stateMachine.currentState);
        assertEquals(Collections.singleton("phone"), hub.availableNodes);
        // The first mode listener, an ActiveModeController, is marked available once the phone
        // node is known.
        assertTrue(((o.ActiveModeController) hub.modeListeners.iterator().next()).available);

        done(fromPhone(AmWearMessageType.WEAR_SESSION_STATE, "STARTED"));
        assertEquals(RUNNING, hub.stateMachine.currentState);
        assertEquals("Active Mode on", text(1));
        // The pattern {0, 100} is no delay, then one 100 ms buzz.
        assertArrayEquals(new long[] {0, 100}, shown().vibrate);
    }

    @Test
    public void badMessagesAreOnlyLoggedButAnotherPathThrows() throws Exception {
        // A null payload cannot be parsed, so hackResult stays null and only a log line follows.
        done(fromPhone(AmWearMessageType.WEAR_HACK_RESPONSE, (byte[]) null));
        done(fromPhone(AmWearMessageType.WEAR_PORTAL_DETAILS_UPDATE, "not json"));
        // "RUNNING" is not accepted as session-state text, so the state stays IDLE.
        done(fromPhone(AmWearMessageType.WEAR_SESSION_STATE, "RUNNING"));
        // Hand-built frame: a long of 1, a type byte of 99 and a length of -1. It is logged as
        // "failed to parse AmWearMessage" rather than thrown.
        done(WearDataLayer.deliverMessage("phone", "/am", new byte[] {0, 0, 0, 0, 0, 0, 0, 1, 99, -1, -1, -1, -1}));
        assertEquals(Arrays.asList("failed to parse HackResult", "failed to parse PortalDetails",
                "failed to parse session state", "failed to parse AmWearMessage"), logged);
        assertNull(hub.hackResult);
        assertEquals(WearSession.SessionState.IDLE, hub.stateMachine.currentState);
        try {
            // Unlike "/am", an unknown message path is not caught. The
            // UnsupportedOperationException reaches the caller as the cause of ExecutionException.
            WearDataLayer.deliverMessage("phone", "/other", new byte[0]).get();
            fail();
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof UnsupportedOperationException);
        }
    }

    @Test
    public void losingThePhoneNodeLosesTheConnection() throws Exception {
        running();
        // Another node going away, and the phone reconnecting, both leave a running session as it
        // is.
        done(WearDataLayer.deliverPeer("other", false));
        done(WearDataLayer.deliverPeer("phone", true));
        assertEquals(RUNNING, hub.stateMachine.currentState);

        // Only losing the stored phone node ends the session.
        done(WearDataLayer.deliverPeer("phone", false));
        assertEquals(CONNECTION_LOST, hub.stateMachine.currentState);
        assertEquals("Connection to phone lost", text(1));
        // The pattern {0, 50, 75, 50} is a 50 ms buzz, a 75 ms pause, then another 50 ms buzz.
        assertArrayEquals(new long[] {0, 50, 75, 50}, shown().vibrate);
        // Without the ongoing flag the user can swipe this notification away.
        assertEquals(0, shown().flags & Notification.FLAG_ONGOING_EVENT);
        assertTrue(hub.availableNodes.isEmpty());
        assertFalse(((o.ActiveModeController) hub.modeListeners.iterator().next()).available);
    }

    private int screenOnReceivers() {
        int count = 0;
        // Counts registered receivers whose filter includes ACTION_SCREEN_ON, to show that one is
        // registered while running and removed afterwards.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            count += wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theNotificationFollowsTheStateAndListensOnlyWhileRunning() {
        // Drives the state machine directly, with no phone messages, to test only the
        // notification's reaction to each state.
        hub.stateMachine.dispatchEvent(ModeState.Type.START);
        assertEquals("Starting Active Mode…", text(1));
        assertEquals(Arrays.asList("Open", "Stop Active Mode", "Settings", "Open on phone"), titles(shown()));
        assertTrue(hub.listeners.isEmpty());
        hub.stateMachine.dispatch(WearSession.State.STARTED);
        // Once running, the first action changes from "Open" to "View portal"; the other three
        // stay in order.
        assertEquals(Arrays.asList("View portal", "Stop Active Mode", "Settings", "Open on phone"), titles(shown()));
        assertEquals(1, hub.listeners.size());
        assertEquals(1, screenOnReceivers());
        // A second STARTED must not register a second screen-on receiver.
        hub.stateMachine.dispatch(WearSession.State.STARTED);
        assertEquals(1, screenOnReceivers());
        // Leaves the session through each end state in turn. Only CONNECTION_LOST keeps a
        // notification at id 1; every other state shown here removes it.
        for (WearSession.State state : new WearSession.State[] {WearSession.State.EXPIRED, WearSession.State.CONNECTION_LOST,
                WearSession.State.PHONE_RESOLVABLE_ISSUE, WearSession.State.FEATURE_DISABLED, WearSession.State.STOPPED}) {
            hub.stateMachine.dispatch(state);
            assertEquals(state == WearSession.State.CONNECTION_LOST, shown() != null);
        }
        assertTrue(hub.listeners.isEmpty());
        assertEquals(0, screenOnReceivers());
    }

    @Test
    public void rangeNotificationsChangeTheTextAndVibration() throws Exception {
        running();
        // The range is the ordinal of the range enum: 0 is scanner range with one buzz, and 1 is
        // action range with the double buzz.
        done(fromPhone(AmWearMessageType.WEAR_NOTIFICATION, "{\"range\":0}"));
        assertEquals("In scanner range", text(1));
        assertArrayEquals(new long[] {0, 100}, shown().vibrate);
        done(fromPhone(AmWearMessageType.WEAR_NOTIFICATION, "{\"range\":1}"));
        assertEquals("In action range", text(1));
        assertArrayEquals(new long[] {0, 50, 75, 50}, shown().vibrate);
    }

    @Test
    public void screenOnOpensThePortalUnlessQuickWakeupIsSwitchedOff() throws Exception {
        running();
        done(fromPhone(AmWearMessageType.WEAR_NOTIFICATION, "{\"range\":1}"));
        // A screen-on broadcast while the player is in action range opens the portal screen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent portal = shadowOf(app).getNextStartedActivity();
        assertEquals(ActiveModeActivity.class.getName(), portal.getComponent().getClassName());
        // The activity is started from a receiver, not from an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((portal.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Opening the portal puts the range text back to the plain running text.
        assertEquals("Active Mode on", text(1));

        // Index 2 is "Settings" in the running action order: View portal, Stop Active Mode,
        // Settings, Open on phone.
        PendingIntent settings = shown().actions[2].actionIntent;
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, shadowOf(settings).getSavedIntent()).setup().get();
        ((CompoundButton) screen.findViewById(R.id.quick_wakeup)).setChecked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // With quick wakeup off, screen-on starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inFrontOnlyTheVibrationPlaysAndTheNotificationFollowsOnLeaving() throws Exception {
        hub.stateMachine.dispatchEvent(ModeState.Type.START);
        // With ActiveModeActivity resumed, the state change that follows only vibrates directly
        // and leaves the notification text unchanged.
        ActivityController<ActiveModeActivity> screen = Robolectric.buildActivity(ActiveModeActivity.class).setup();
        hub.stateMachine.dispatch(WearSession.State.STARTED);
        assertEquals("Starting Active Mode…", text(1));
        // The vibration goes straight to the Vibrator service, not through a notification.
        assertArrayEquals(new long[] {0, 100}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());

        // Leaving the screen posts the current text with no vibrate pattern, so the buzz does not
        // repeat.
        screen.pause();
        assertEquals("Active Mode on", text(1));
        assertNull(shown().vibrate);
        notifications.cancelAll();
        // A second leave with no state change in between posts nothing, so the cancelled
        // notification stays gone.
        screen.resume().pause();
        assertNull(shown());
    }

    @Test
    public void actionsGoToTheOneHandHeldNodeOrShowTheError() throws Exception {
        // Exactly one node, "phone", has the "hand_held" capability.
        WearDataLayer.capabilities.put("hand_held", Collections.singleton("phone"));
        hub.stateMachine.dispatchEvent(ModeState.Type.START);
        // Dispatching START queues a task that sends START_ACTIVE_MODE, the first of the sent
        // entries below.
        tasksDone();
        // actions[1] is "Stop Active Mode" and actions[3] is "Open on phone". Each is delivered
        // through ActionReceiver with the intent saved in its PendingIntent.
        for (Notification.Action button : Arrays.asList(shown().actions[1], shown().actions[3])) {
            new ActionReceiver().onReceive(app, shadowOf(button.actionIntent).getSavedIntent());
        }
        NotificationController controller = app.component.notifications;
        // A payload given to handleAction is sent as the message payload, which here produces
        // "HACK_PORTAL guid".
        controller.handleAction(o.\u05e3.\u02bb, "guid".getBytes(UTF_8), app.component.dispatcher);
        tasksDone();
        assertEquals(Arrays.asList("phone/am START_ACTIVE_MODE ", "phone/am STOP_ACTIVE_MODE ",
                "phone/am OPEN_INGRESS ", "phone/am HACK_PORTAL guid"), sent());

        WearDataLayer.capabilities.clear();
        // With no hand-held node nothing is sent: the count stays at 4, and an error notification
        // appears instead.
        controller.handleAction(o.\u05e3.\u02ca, null, app.component.dispatcher);
        tasksDone();
        assertEquals(4, WearDataLayer.sentMessages.size());
        Notification error = shadowOf(notifications).getNotification(ActionTask.ERROR_NOTIFICATION_ID);
        assertEquals("Tap to resolve", text(ActionTask.ERROR_NOTIFICATION_ID));
        assertEquals(Arrays.asList("Open"), titles(error));
        // Auto-cancel removes the error notification once it is tapped.
        assertTrue((error.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void actionRulesPayloadsEnumTypeAndOneHandHeldNode() {
        NotificationController controller = app.component.notifications;
        try {
            // This action is refused when its payload is null, with a NullPointerException whose
            // message ends as checked below.
            controller.handleAction(o.\u05e3.\u141d, null, app.component.dispatcher);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().endsWith("requires a non-null payload."));
        }
        try {
            // A constant from another enum, UserSetting, is refused with IllegalArgumentException.
            controller.handleAction(UserSetting.QUICK_WAKEUP, null, app.component.dispatcher);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Two hand-held nodes are as invalid as none: findHandHeldNodeId throws
        // IllegalStateException instead of choosing one.
        WearDataLayer.capabilities.put("hand_held", new HashSet<>(Arrays.asList("phone", "tablet")));
        try {
            NotificationController.findHandHeldNodeId(controller);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void nodesAndMessagesSurviveAParcel() {
        Parcel parcel = Parcel.obtain();
        new Node(1, "phone", "Pixel", 2, true).writeToParcel(parcel, 0);
        new MessageEventParcelable(1, 9, "/am", new byte[] {1, 2}, "phone").writeToParcel(parcel, 0);
        // Both objects share one parcel, so they are read back in the order they were written
        // after rewinding to position 0.
        parcel.setDataPosition(0);
        Node node = Node.CREATOR.createFromParcel(parcel);
        MessageEventParcelable message = MessageEventParcelable.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Node{Pixel, id=phone, hops=2, isNearby=true}", node.toString());
        // Equality ignores the display name, hops and nearby flag; the copy matches a node that
        // shares only the first argument and the id "phone".
        assertEquals(new Node(1, "phone", "other", 0, false), node);
        assertEquals("/am", message.getPath());
        assertArrayEquals(new byte[] {1, 2}, message.getData());
        assertEquals("phone", message.getSourceNode());
        assertEquals(9, message.requestId);
    }
}
