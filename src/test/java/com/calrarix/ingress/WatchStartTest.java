/*
 * Boots the wear application under Robolectric and checks how its mode manager, state machine,
 * notification, bound service and crash handler react to session states and start events. Tests
 * read shared state through the application's ModeManager and its ModeStateMachine. They drive the
 * machine with dispatch of WearSession.State values or with dispatchEvent of ModeState.Type.
 * WearDataLayer's static lists record the items put, the messages sent and the capabilities
 * offered, so the @After method empties them and also puts back the default uncaught-exception
 * handler. Work posted to the main looper only takes effect once a test idles that looper.
 */
package com.calrarix.ingress;

import static app.loader.WearSession.SessionState.CONNECTION_LOST;
import static app.loader.WearSession.SessionState.EXPIRED;
import static app.loader.WearSession.SessionState.FEATURE_DISABLED;
import static app.loader.WearSession.SessionState.IDLE;
import static app.loader.WearSession.SessionState.PHONE_RESOLVABLE_ISSUE;
import static app.loader.WearSession.SessionState.RUNNING;
import static app.loader.WearSession.SessionState.STARTING;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import app.loader.WearDataLayer;
import app.loader.WearSession;
import o.ActiveModeController;
import o.CrashHandler;
import o.ModeManager;
import o.ModeState;
import o.ModeStateMachine;
import o.PluginRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(application = NemesisWearApplication.class)
public class WatchStartTest {

    private final NemesisWearApplication app = (NemesisWearApplication) RuntimeEnvironment.getApplication();
    private final ModeManager modes = app.modeManager;
    private final ModeStateMachine machine = modes.stateMachine;

    @After
    public void restoreCrashHandler() {
        // Assumes the process default handler is a CrashHandler and installs the handler it passes
        // crashes on to, so the next test's start begins from that handler.
        Thread.setDefaultUncaughtExceptionHandler(((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).defaultHandler);
        // These lists are static and outlive the per-test application, so they are emptied here.
        WearDataLayer.putItems.clear();
        WearDataLayer.sentMessages.clear();
        WearDataLayer.capabilities.clear();
    }

    private ActiveModeController controller() {
        // Takes the first registered listener, which the tests treat as the ActiveModeController
        // when nothing else has been added.
        return (ActiveModeController) modes.modeListeners.iterator().next();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    private int bound() {
        // Counts the service connections bound from the application: 1 while the mode's service is
        // bound, 0 when it is not.
        return shadowOf(app).getBoundServiceConnections().size();
    }

    private static void onAnotherThread(Runnable job) throws InterruptedException {
        Thread thread = new Thread(job, "worker");
        thread.start();
        // Joining makes the job finish before the test goes on, so anything it posted to the main
        // looper is still pending and anything it threw has already been handled.
        thread.join();
    }

    @Test
    public void startLoadsThePluginAndTellsTheListenersTheIdleMode() {
        // A fresh start leaves the machine IDLE, with no notification 1, the controller
        // unavailable and nothing bound.
        assertSame(app, NemesisWearApplication.getInstance());
        assertSame(app, ((o.\u028e) PluginRegistry.plugin).context);
        assertEquals(IDLE, machine.currentState);
        assertNull(shadowOf(notifications()).getNotification(1));
        assertFalse(controller().available);
        assertEquals(0, bound());
        assertSame(modes, app.component.hub);
        assertSame(machine, modes.stateSink);
    }

    @Test
    public void aCrashOnAThreadIsRecordedAndHandedOn() throws Exception {
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler previous = handler.defaultHandler;
        List<Throwable> handedOn = new ArrayList<>();
        // Swaps in a recorder as the handler the CrashHandler passes crashes on to, so the
        // exception is captured instead of reaching the real default.
        handler.defaultHandler = (thread, thrown) -> handedOn.add(thrown);
        onAnotherThread(() -> {
            throw new IllegalStateException("boom");
        });
        // Restored before the asserts, so that even if an assert fails, @After puts back the real
        // handler and not this recorder.
        handler.defaultHandler = previous;

        assertEquals("boom", handedOn.get(0).getMessage());
        WearDataLayer.Item item = WearDataLayer.putItems.get(0);
        assertEquals("/crash", item.path);
        // The crash asset holds the thread name, a newline, then the exception line; "worker"
        // comes from onAnotherThread.
        assertTrue(new String(item.assets.get("crash"), UTF_8).startsWith("worker\njava.lang.IllegalStateException: boom"));
    }

    @Test
    public void startActiveModeStartsTheModeOpensTheScreenAndFinishes() throws Exception {
        // With the "hand_held" capability on node "phone", the start message goes to that node,
        // and the assert below expects nodeId "phone" plus path "/am".
        WearDataLayer.capabilities.put("hand_held", Collections.singleton("phone"));
        // A queued STOPPED must be consumed during start, yet the machine still ends in STARTING.
        modes.pendingEvents.add(WearSession.State.STOPPED);
        StartActiveModeActivity start = Robolectric.buildActivity(StartActiveModeActivity.class).create().get();
        // A no-op queued on AsyncTask's serial executor finishes only after the tasks queued
        // before it, so get() waits for the activity's background work; idling the main looper
        // then runs what those tasks posted.
        FutureTask<Void> tasksDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone);
        tasksDone.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(modes.pendingEvents.isEmpty());
        assertEquals(STARTING, machine.currentState);
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals("Starting Active Mode…", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(4, shown.actions.length);
        assertEquals("phone/am", WearDataLayer.sentMessages.get(0).nodeId + WearDataLayer.sentMessages.get(0).path);
        assertEquals(1, WearDataLayer.sentMessages.size());
        assertEquals(1, bound());
        assertEquals(ActiveModeActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void theScreenShowsTheModeAndTheServiceStaysBoundWhileActiveOrShown() {
        // setup() runs create, start and resume, so the screen is showing and binds the service.
        ActivityController<ActiveModeActivity> screen = Robolectric.buildActivity(ActiveModeActivity.class).setup();
        TextView state = screen.get().findViewById(R.id.state);
        assertEquals("IDLE", state.getText().toString());
        assertEquals(1, bound());
        machine.dispatch(WearSession.State.STARTED);
        assertEquals("RUNNING", state.getText().toString());
        // After pause the binding stays while the mode is RUNNING; STOPPED then drops it, and the
        // paused screen still reads RUNNING.
        screen.pause();
        assertEquals(1, bound());
        machine.dispatch(WearSession.State.STOPPED);
        assertEquals(0, bound());
        assertEquals("RUNNING", state.getText().toString());
    }

    @Test
    public void aNotificationHeldWhileShownIsDroppedWhenTheModeEnds() {
        ActivityController<ActiveModeActivity> screen = Robolectric.buildActivity(ActiveModeActivity.class).setup();
        machine.dispatch(WearSession.State.STARTED);
        // The mode ends with EXPIRED while the screen is shown; after pause, no notification 1 is
        // left.
        machine.dispatch(WearSession.State.EXPIRED);
        screen.pause();
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void eventsMoveTheModeAsTheTableSaysAndOnlyChangesAreTold() {
        // Trace: START_ACKNOWLEDGED from IDLE is not told; START gives STARTING and STARTED gives
        // RUNNING; the repeated START and STARTED change nothing and are not told; each fault
        // state is told once; START after FEATURE_DISABLED gives STARTING, and STOPPED gives IDLE.
        List<WearSession.SessionState> told = new ArrayList<>();
        modes.modeListeners.add(told::add);
        machine.dispatch(WearSession.State.START_ACKNOWLEDGED);
        machine.dispatchEvent(ModeState.Type.START);
        machine.dispatch(WearSession.State.STARTED);
        machine.dispatchEvent(ModeState.Type.START);
        machine.dispatch(WearSession.State.STARTED);
        machine.dispatch(WearSession.State.CONNECTION_LOST);
        machine.dispatch(WearSession.State.EXPIRED);
        machine.dispatch(WearSession.State.PHONE_RESOLVABLE_ISSUE);
        machine.dispatch(WearSession.State.FEATURE_DISABLED);
        machine.dispatchEvent(ModeState.Type.START);
        machine.dispatch(WearSession.State.STOPPED);
        assertEquals(Arrays.asList(STARTING, RUNNING, CONNECTION_LOST, EXPIRED, PHONE_RESOLVABLE_ISSUE,
                FEATURE_DISABLED, STARTING, IDLE), told);
    }

    @Test
    public void statesFromOtherThreadsWaitForTheMainThreadAndWatchEventsMustComeFromIt() throws Exception {
        // A state dispatched off the main thread is queued, not applied, so the machine stays IDLE
        // until the main looper idles.
        onAnotherThread(() -> modes.stateSink.dispatch(WearSession.State.STARTED));
        assertEquals(IDLE, machine.currentState);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RUNNING, machine.currentState);

        onAnotherThread(() -> modes.stateSink.dispatch(WearSession.State.STOPPED));
        // Clearing pendingEvents before the looper runs drops the STOPPED: the machine stays
        // RUNNING, which shows that states from other threads wait in that queue.
        modes.pendingEvents.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RUNNING, machine.currentState);

        // dispatchEvent from a thread other than the main one throws IllegalStateException; the
        // reference carries it back across the join.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        onAnotherThread(() -> {
            try {
                machine.dispatchEvent(ModeState.Type.START);
            } catch (IllegalStateException e) {
                thrown.set(e);
            }
        });
        assertTrue(thrown.get() instanceof IllegalStateException);
    }
}
