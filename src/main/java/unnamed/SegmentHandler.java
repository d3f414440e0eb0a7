/*
 * Runs a single-threaded state machine for an SDK session: handleMessage dispatches on integer
 * message codes to start the session, open and close user-driven segments, and run automatic
 * tracking segments that roll over on a timer. Every path reads and mutates the shared
 * SessionContext: the active segment, the active tracking segment, the segment counter and the
 * max-reached flags. finishSegment is the common sink. It stamps end times, pulls buffered motion,
 * key and sensor samples from the data store for the segment's time window, and builds a
 * SegmentData record. It then hands the record to a user callback as JSON, or gzips and
 * Base64-encodes it for the network module's handler.
 */
package unnamed;

import android.app.Application;
import android.hardware.Sensor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import com.quago.mobile.sdk.QuagoSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Resolves segment lifecycle and network communications.
 */
public final class SegmentHandler extends Handler {
    /**
     * Shared session state that every case reads and mutates; it is only touched from this
     * handler's looper thread within the code shown here.
     */
    public final SessionContext session;

    /**
     * The looper decides which thread runs handleMessage, so all segment bookkeeping below happens
     * on that one thread, in queue order.
     */
    public SegmentHandler(Looper looper, SessionContext session) {
        super(looper);
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every case runs inside one try block, so a ClassCastException from a wrongly typed
        // msg.obj, or any other failure, is logged at the bottom instead of killing the looper
        // thread.
        try {
            // Once Release (code 11) sets active to false, every later message, including queued
            // tracking ticks, falls through here and is dropped.
            if (session == null || !session.active) return;
            final QuagoSettings settings = session.settings;
            if (settings == null) {
                SessionContext.logger.error("Handler", "Settings is null");
                return;
            }
            // The codes are fixed integers shared with whatever posts these messages; the trailing
            // comment on each case is the only label for it.
            switch (msg.what) {
                case 1: { // Start
                    SessionContext.logger.info("Handler", "Quago SDK Initialized");
                    SessionContext.logger.info("Handler", "SDK Version = %s, AppToken = %s", "1.11.0", session.settings.getAppToken());
                    // Both payload and its detection object are needed by the root-detector step
                    // below, so startup stops here without running any checks.
                    if (session.payload == null || session.payload.detection == null) {
                        SessionContext.logger.error("Handler", "QuagoMetaData failed to initialize!");
                        return;
                    }
                    try {
                        // The rooted flag is recorded before the detector runs; a failure here is
                        // only logged, so startup continues without it.
                        final boolean isRooted = session.rootChecker.isRooted();
                        session.payload.device.rooted = isRooted;
                        SessionContext.logger.debug("Handler-root", "isRooted = %s", isRooted);
                    } catch (Exception e) {
                        SessionContext.logger.exception("Handler-root", e);
                    }
                    try {
                        SessionContext.logger.debug("Handler", "QuagoDetector Launched");
                        // Unlike the neighbouring steps, a failure while attaching the detector
                        // aborts the start case, so runChecks is never reached.
                        RootDetector detector = new RootDetector();
                        session.payload.detection.attach(detector);
                    } catch (Exception e) {
                        SessionContext.logger.exception("Handler", e);
                        return;
                    }
                    try {
                        if (session.application != null) {
                            final Application app = (Application) session.application.get();
                        }
                    } catch (Exception e) {
                        SessionContext.logger.exception("Handler", e);
                    }
                    try {
                        // runChecks is called statically after the instance was attached to
                        // payload.detection; its failure is logged but does not undo the
                        // attachment.
                        RootDetector.runChecks();
                        SessionContext.logger.debug("Handler", "QuagoDetector Complete");
                    } catch (Exception e) {
                        SessionContext.logger.exception("Handler", e);
                    }
                    break;
                }
                // The init segment is begun and then ended in the same message, so it spans only
                // the few milliseconds between beginSegment and endSegment and is finished with
                // mode 2 like any normal segment.
                case 14: { // Init segment
                    final Segment thisSegment = (Segment) msg.obj;
                    initSegment(thisSegment);
                    beginSegment(thisSegment);
                    endSegment();
                    break;
                }
                // beginSegment itself finishes any segment that is already active, so posting
                // Begin twice closes the first segment with end reason 1.
                case 5: { // Begin segment
                    final Segment thisSegment = (Segment) msg.obj;
                    beginSegment(thisSegment);
                    break;
                }
                // Closes the user-driven segment only; an active tracking segment is left running.
                case 6: // End segment
                    endSegment();
                    break;
                case 7: { // Begin tracking
                    // Once trackingMaxReached is set, nothing in this class clears it, so tracking
                    // can no longer be started for the rest of the session.
                    if (session.trackingMaxReached) {
                        SessionContext.logger.info("Handler", "MaxTrackingSegment of %s reached!", settings.getMaxSegments());
                        return;
                    }
                    //Check if we are already tracking.
                    if (session.activeTracking != null) {
                        // Only one tracking segment can be active at a time; a second Begin
                        // Tracking is ignored instead of replacing it, which keeps exactly one
                        // tick chain alive.
                        SessionContext.logger.warn("Handler", "beginTracking() was called while already tracking, ignoring call!");
                        return;
                    }
                    final Segment incomingSegment = (Segment) msg.obj;
                    // Wall time goes into the reported times, while uptime is the clock every
                    // buffered sample timestamp is compared against, so both are captured
                    // together.
                    long wallTime = System.currentTimeMillis();
                    long uptime = SystemClock.uptimeMillis();
                    // The counter is shared with normal segments and is incremented before the
                    // limit check. Example: with getMaxSegments() = 3 and three segments already
                    // counted, it becomes 4, 3 < 4 holds, and tracking is refused.
                    session.segmentCounter++;
                    // A max of -1 (or any negative value) disables the limit entirely, so only the
                    // logging differs in the else branch.
                    if (session.settings.getMaxSegments() > -1) {
                        if (session.settings.getMaxSegments() < session.segmentCounter) {
                            if (session.activeTracking != null) {
                                SessionContext.logger.info("Handler", "Ending Tracking last segment");
                                // Tracking segments are finished with mode 1; end reason 2 marks a
                                // segment closed because the limit was hit.
                                finishSegment(session.activeTracking, System.currentTimeMillis(), SystemClock.uptimeMillis(), 2, 1);
                                session.activeTracking = null;
                            }
                            SessionContext.logger.info("Handler", "MaxTrackingSegment of %s reached!", session.settings.getMaxSegments());
                            session.trackingMaxReached = true;
                            return;
                        }
                        if (incomingSegment.userId == null) {
                            SessionContext.logger.info("Handler", "Begin Tracking [%s/%s]", session.segmentCounter, session.settings.getMaxSegments());
                        } else {
                            SessionContext.logger.info("Handler", "Begin Tracking userId = %s [%s/%s]", incomingSegment.userId, session.segmentCounter, session.settings.getMaxSegments());
                        }
                    } else {
                        if (incomingSegment.userId == null) {
                            SessionContext.logger.info("Handler", "Begin Tracking");
                        } else {
                            SessionContext.logger.info("Handler", "Begin Tracking userId = %s", incomingSegment.userId);
                        }
                    }
                    // markStart stamps the start times, and segmentNumber records this segment's
                    // position in the shared counter; finishSegment and End Tracking later compare
                    // that number with the limit.
                    incomingSegment.markStart(wallTime, uptime);
                    incomingSegment.segmentNumber = session.segmentCounter;
                    session.activeTracking = incomingSegment;
                    // And send off a tracking tick.
                    sendMessageDelayed(Message.obtain(SegmentHandler.this, 8), settings.getAutoMotionIntervalMillis());
                    break;
                }
                case 8: { // Tracking check
                    SessionContext.logger.verbose("Handler", "TRACKING_CHECK");

                    // When tracking has ended, the tick returns without rescheduling, which ends
                    // the chain even if removeMessages(8) missed an in-flight tick.
                    if (session.activeTracking == null) {
                        return;
                    }

                    // Get our time.
                    long wallTime = System.currentTimeMillis();
                    long uptime = SystemClock.uptimeMillis();

                    //Check duration.
                    int end = 0;

                    // Duration wins over motion count. Example: with getAutoMaxDurationMillis() =
                    // 30000 and a segment started at uptime 100000, a tick at 130000 gives 30000
                    // >= 30000, so end reason 4 is chosen without counting motion.
                    if ((uptime - session.activeTracking.startUptimeMillis) >= session.settings.getAutoMaxDurationMillis()) {
                        end = 4;
                        SessionContext.logger.debug("Handler", "Tracking Condition met = Duration");
                    } else {
                        //Check amount.
                        int result = SegmentUtils.countMotion(session.store.motion, session.activeTracking.startUptimeMillis, uptime, session.settings.getAutoMotionAmount());
                        // countMotion is given the target amount as its fourth argument, so it can
                        // presumably stop early. Reaching the amount (for example 50 of 50)
                        // selects end reason 3.
                        if (result >= session.settings.getAutoMotionAmount()) {
                            end = 3;
                            SessionContext.logger.debug("Handler", "Tracking Condition met = Amount");
                        }
                    }

                    // end stays 0 when neither condition is met, and the same segment keeps
                    // accumulating until a later tick.
                    if (end != 0) {

                        //Start the next tracking segment before ending this one.
                        session.segmentCounter++;
                        // The new segment carries over the name and userId but gets a fresh id
                        // from the generator and a fresh SegmentInfo built from the current sample
                        // count. additionalId and key values are not copied.
                        Segment newSeg = new Segment(session.activeTracking.name, session.activeTracking.userId, session.idGenerator.next(), session.payload, new SegmentInfo(session.sampleCount));
                        newSeg.markStart(wallTime, uptime);
                        newSeg.segmentNumber = session.segmentCounter;

                        finishSegment(session.activeTracking, wallTime, uptime, end, 1);

                        // Swapping in newSeg keeps activeTracking non-null, so the tick scheduled
                        // below keeps the chain running.
                        session.activeTracking = newSeg;
                    }

                    // And send off the next check!
                    sendMessageDelayed(Message.obtain(SegmentHandler.this, 8), session.settings.getAutoMotionIntervalMillis());

                    break;
                }
                // The guard must come before removeMessages: with no active tracking, pending
                // ticks are already harmless because case 8 returns on a null activeTracking.
                case 9: { // End tracking
                    if (session.activeTracking == null) {
                        SessionContext.logger.warn("Handler", "End Tracking called without an active tracking segment.");
                        return;
                    }
                    // Cancels the pending tick so it cannot roll the segment over after it has
                    // been finished here.
                    removeMessages(8);
                    // End reason 1 is a plain end. It becomes 2 when this segment's number has
                    // reached the limit; for example, with max 5, segment 5 ends with reason 2.
                    int endReason = 1;
                    if (session.settings.getMaxSegments() > -1) {
                        if (session.settings.getMaxSegments() <= session.activeTracking.segmentNumber) {
                            SessionContext.logger.info("Handler", "Ending last tracking segment");
                            endReason = 2;
                        } else {
                            SessionContext.logger.info("Handler", "Segment tracking ended.");
                        }
                    } else {
                        SessionContext.logger.info("Handler", "Segment tracking ended.");
                    }
                    // Clearing activeTracking afterwards lets a later Begin Tracking pass its
                    // already-tracking check.
                    finishSegment(session.activeTracking, System.currentTimeMillis(), SystemClock.uptimeMillis(), endReason, 1);
                    session.activeTracking = null;
                    break;
                }
                case 12: { // Set user id
                    SessionContext.logger.debug("Handler", "SET_USER_ID");
                    //If Both are null, we ignore this.
                    boolean normalSegmentActive = session.activeSegment != null;
                    boolean trackingSegmentActive = session.activeTracking != null;
                    if (!normalSegmentActive && !trackingSegmentActive) {
                        SessionContext.logger.error("Handler", "setUserId() ignored due to not having an active Segment.");
                        return;
                    }
                    // The type check makes a null obj count as a non-String, so a null id is
                    // rejected rather than stored.
                    if (!(msg.obj instanceof String)) {
                        SessionContext.logger.error("Handler", "userId object must be String");
                        return;
                    }
                    String changeId = (String) msg.obj;
                    if (normalSegmentActive) {
                        session.activeSegment.userId = changeId;
                        SessionContext.logger.info("Handler", "UserId for Segment %s = %s", String.valueOf(session.activeSegment.label()), String.valueOf(session.activeSegment.userId));
                    }
                    if (trackingSegmentActive) {
                        // trackingSegmentActive was computed from this same field a few lines
                        // above, and nothing in between changes it, so the inner else branch is
                        // not reached.
                        if (session.activeTracking != null) {
                            session.activeTracking.userId = changeId;
                            SessionContext.logger.info("Handler", "Set UserId for Tracking Segment = %s", changeId);
                        } else {
                            SessionContext.logger.error("Handler", "UserId was already set, end then begin Tracking with the new UserId.");
                        }
                    }
                    break;
                }
                // Mirrors Set User Id: the id is written to every open segment, and a non-String
                // or null obj is rejected.
                case 13: { // Set additional id
                    SessionContext.logger.debug("Handler", "SET_ADDITIONAL_ID");
                    //If Both are null, we ignore this.
                    boolean normalSegmentActive = session.activeSegment != null;
                    boolean trackingSegmentActive = session.activeTracking != null;
                    if (!normalSegmentActive && !trackingSegmentActive) {
                        SessionContext.logger.error("Handler", "setAdditionalId() ignored due to not having an active Segment.");
                        return;
                    }
                    if (!(msg.obj instanceof String)) {
                        SessionContext.logger.error("Handler", "AdditionalId object must be String");
                        return;
                    }
                    String additionalId = (String) msg.obj;
                    if (normalSegmentActive) {
                        session.activeSegment.additionalId = additionalId;
                        SessionContext.logger.info("Handler", "AdditionalId for Segment %s = %s", String.valueOf(session.activeSegment.label()), session.activeSegment.additionalId);
                    }
                    if (trackingSegmentActive) {
                        session.activeTracking.additionalId = additionalId;
                        SessionContext.logger.info("Handler", "AdditionalId for Tracking Segment = %s", additionalId);
                    }
                    break;
                }
                // msg.obj is cast to String[] without a type check, so a wrong type, or an array
                // shorter than two, throws and is caught by the outer handler.
                case 10: { // Set key value
                    SessionContext.logger.debug("Handler", "SET_KEY_VALUE");
                    //If Both are null, we ignore this.
                    boolean normalSegmentActive = session.activeSegment != null;
                    boolean trackingSegmentActive = session.activeTracking != null;
                    if (!normalSegmentActive && !trackingSegmentActive) {
                        SessionContext.logger.error("Handler", "setKeyValue() ignored due to not having an active Segment.");
                        return;
                    }
                    // Element 0 is the key and element 1 is the value, for both the normal and the
                    // tracking segment.
                    final String[] keyValues = (String[]) msg.obj;
                    if (normalSegmentActive) {
                        session.activeSegment.putKeyValue(keyValues[0], keyValues[1]);
                        SessionContext.logger.info("Handler", "KeyValues for Segment %s = [%s,%s]", String.valueOf(session.activeSegment.label()), keyValues[0], keyValues[1]);
                    }
                    if (trackingSegmentActive) {
                        session.activeTracking.putKeyValue(keyValues[0], keyValues[1]);
                        SessionContext.logger.info("Handler", "KeyValues for Tracking Segment = [%s,%s]", keyValues[0], keyValues[1]);
                    }
                    break;
                }
                // The token is validated first, so a bad type is reported even while segments are
                // active.
                case 15: { // Change app token
                    SessionContext.logger.debug("Handler", "CHANGE_APP_TOKEN");
                    if (!(msg.obj instanceof String)) {
                        SessionContext.logger.error("Handler", "newAppToken object must be String");
                        return;
                    }
                    String newToken = (String) msg.obj;
                    boolean normalSegmentActive = session.activeSegment != null;
                    boolean trackingSegmentActive = session.activeTracking != null;
                    // Changing the token with an open segment is refused, because finishSegment
                    // reads the current token when it builds the record. The open segment would
                    // otherwise be reported under the new token.
                    if (normalSegmentActive || trackingSegmentActive) {
                        SessionContext.logger.error("Handler", "changeAppToken() to = %s, ignored due to having an active Segment,\nplease call endTracking()/endSegment() before trying to change AppToken.", newToken);
                    } else {
                        // segmentCounter is reset to 0 below, so segment numbering restarts for
                        // the new token. maxSegmentReached and trackingMaxReached are not touched
                        // here.
                        session.settings.setAppToken(newToken);
                        SessionContext.logger.info("Handler", "AppToken is now changed to = %s", session.settings.getAppToken());
                        //Reset the counter!
                        session.segmentCounter = 0;
                        SessionContext.logger.debug("Handler", "segmentCounter reset to = %d", 0);

                        // Run the init segment logic.
                        if (!session.settings.isInitSegmentDisabled()) {
                            // Uses the same init-begin-end sequence as code 14, but builds the
                            // segment here with a fresh id and no name or user id.
                            Segment initSegment = new Segment(session.idGenerator.next(), session.payload, new SegmentInfo(session.sampleCount));
                            initSegment(initSegment);
                            beginSegment(initSegment);
                            endSegment();
                        }
                    }
                    break;
                }
                // Release is terminal for this handler: there is no code that sets active back to
                // true.
                case 11: { // Release
                    SessionContext.logger.debug("Handler", "ON_RELEASE");
                    session.active = false;
                    // Passing null removes every pending message and callback, including the
                    // tracking tick and any queued segment commands.
                    removeCallbacksAndMessages(null);
                    break;
                }
            }
        } catch (Exception e) {
            SessionContext.logger.exception("Handler", e);
        }
    }

    /**
     * Place any additional info and creation in here.
     *
     * @param theSegment The initial Segment created by the user.
     */
    public void initSegment(final Segment theSegment) {
        // A hook that runs before beginSegment for init segments; it currently returns whether or
        // not a payload is present.
        if (session.payload == null) return;


    }

    /**
     * Ends the active segment, deciding the end reason from the max segment count.
     */
    public void endSegment() {
        // Any handler path can reach this with nothing open, for example code 14 after
        // beginSegment refused at the limit, so a missing segment is logged instead of treated as
        // an error.
        if (session.activeSegment == null) {
            SessionContext.logger.info("Handler", "EndSegment called without an active segment.");
            return;
        }
        // Same rule as End Tracking: reason 2 when the segment's number has reached a non-negative
        // max, for example max 3 and segment number 3. Otherwise reason 1.
        int endReason = 1;
        if (session.settings.getMaxSegments() > -1) {
            if (session.settings.getMaxSegments() <= session.activeSegment.segmentNumber) {
                SessionContext.logger.info("Handler", "Ending last segment");
                endReason = 2;
            } else {
                SessionContext.logger.info("Handler", "Segment ended.");
            }
        } else {
            SessionContext.logger.info("Handler", "Segment ended.");
        }
        // Mode 2 marks a normal segment, against mode 1 for tracking segments.
        finishSegment(session.activeSegment, System.currentTimeMillis(), SystemClock.uptimeMillis(), endReason, 2);
        // Cleared only after finishSegment has read every field of the segment.
        session.activeSegment = null;
    }

    /**
     * Performs ending maintenance on an existing segment.
     *
     * @param obj      the 'ending' Segment.
     * @param wallTime the wall time it was ended at.
     * @param uptime   the uptime it was ended at.
     */
    public void finishSegment(final Segment obj, final long wallTime, final long uptime, final int endReason, final int mode) {
        // The end times are written into the segment first, because the SegmentTimes built near
        // the end of this method reads them back from obj.
        obj.endTimeMillis = wallTime;
        obj.endUptimeMillis = uptime;

        //Buffers to Segment Data.
        DataStore store = session.store;
        // startUptime, together with the uptime argument, bounds the motion window. Every reported
        // timestamp is later made relative to startUptime.
        long startUptime = obj.startUptimeMillis;
        QuagoSettings querySettings = store.settings;
        // Every list is created up front, so the payload carries empty lists, not nulls, for
        // sensors with no samples.
        SegmentData data = new SegmentData();
        data.lifecycleEvents = new LinkedList<>();
        data.motionEvents = new LinkedList<>();
        data.keyEvents = new LinkedList<>();
        data.accelerometerSamples = new LinkedList<>();
        data.gyroscopeSamples = new LinkedList<>();
        data.magneticFieldSamples = new LinkedList<>();
        data.lightSamples = new LinkedList<>();
        data.pressureSamples = new LinkedList<>();
        data.proximitySamples = new LinkedList<>();
        data.temperatureSamples = new LinkedList<>();
        data.stepDetectorSamples = new LinkedList<>();
        data.rotationVectorSamples = new LinkedList<>();
        data.resolutionChanges = new LinkedList<>();
        data.otherSensorSamples = new LinkedList<>();

        RingBuffer motionBuffer = store.motion;
        // A max count of 0 means no cap, as the count check in the loop below shows.
        int motionMax = querySettings.getQueryMaxCount(QuagoSettings.QuagoQueryMaxCount.MOTION);
        LinkedList<MotionSample> motion = new LinkedList<>();
        // A head of -1 means the motion buffer has never been written, so the whole scan is
        // skipped and motion stays empty.
        int index = motionBuffer.head;
        if (index != -1) {
            // Every slot is visited once, starting at head and moving backwards with wrap-around.
            // Stale or empty slots are filtered out by the timestamp range check, not by position.
            int remaining = ((MotionSample[]) motionBuffer.items).length;
            MotionSample current = new MotionSample();
            // Each paired seen/last map lets collapseMotion merge or drop repeated samples of one
            // action kind. Only the pair passed with true (ordinal 2) is cleared when ordinal 0 or
            // 4 occurs.
            HashMap moveSeen = new HashMap<>();
            HashMap moveLast = new HashMap<>();
            HashMap downSeen = new HashMap<>();
            HashMap downLast = new HashMap<>();
            HashMap hoverSeen = new HashMap<>();
            HashMap hoverLast = new HashMap<>();
            HashMap upSeen = new HashMap<>();
            HashMap upLast = new HashMap<>();
            HashMap cancelSeen = new HashMap<>();
            HashMap cancelLast = new HashMap<>();
            // count tracks emitted samples for the cap. collapseMotion returns an adjusted count,
            // and one more is added for the sample appended after it.
            int count = 0;
            // Walk the ring buffer from the newest entry backwards.
            for (; remaining > 0; remaining--) {
                // Each slot is locked while it is copied into the scratch sample, so a writer on
                // another thread cannot change it halfway through. Everything after works on the
                // copy.
                synchronized (((MotionSample[]) motionBuffer.items)[index]) {
                    ((MotionSample[]) motionBuffer.items)[index].copyTo(current);
                }
                long timestamp = current.timestamp;
                // Both bounds are inclusive. Example: with a segment from uptime 1000 to 5000 and
                // motionMax = 200, a sample at 5000 is kept, one at 999 is skipped, and collection
                // stops once count reaches 200.
                if (timestamp >= startUptime && timestamp <= uptime && (motionMax == 0 || count < motionMax)) {
                    MotionSample copy = new MotionSample();
                    current.copyTo(copy);
                    // A fresh copy is stored, because current is reused for every slot.
                    MotionAction action = (MotionAction) MotionAction.lookup.get(current.action);
                    // This switch has no default branch, so an action with any other ordinal only
                    // skips collapsing and is still appended. A lookup that returns null throws on
                    // ordinal() and abandons the whole method through the caller's try.
                    switch (action.ordinal()) {
                        case 0:
                            count = SegmentUtils.collapseMotion(downLast, downSeen, copy, motion, count, false);
                            break;
                        case 1:
                            count = SegmentUtils.collapseMotion(upLast, upSeen, copy, motion, count, false);
                            break;
                        case 2:
                            count = SegmentUtils.collapseMotion(moveLast, moveSeen, copy, motion, count, true);
                            break;
                        case 3:
                            count = SegmentUtils.collapseMotion(cancelLast, cancelSeen, copy, motion, count, false);
                            break;
                        case 4:
                            count = SegmentUtils.collapseMotion(hoverLast, hoverSeen, copy, motion, count, false);
                            break;
                    }
                    // Ordinal 0 or 4 starts a new run, so the ordinal-2 history is forgotten and
                    // earlier samples are not collapsed into it.
                    int actionOrdinal = action.ordinal();
                    if (actionOrdinal == 0 || actionOrdinal == 4) {
                        moveLast.clear();
                        moveSeen.clear();
                    }
                    // Walking from the newest slot backwards means the list ends up newest-first,
                    // and the window calculation below depends on that order.
                    motion.add(copy);
                    count++;
                }
                // Wraps from slot 0 to the last slot, so after `length` steps every slot has been
                // read exactly once.
                if (--index < 0) {
                    index = ((MotionSample[]) motionBuffer.items).length - 1;
                }
            }
            // collapseMotion can evidently leave null placeholders in the list, so they are
            // stripped before any timestamp is read.
            motion.removeAll(Collections.singleton(null));
        }
        // The list is newest-first, so its last element is the oldest kept sample. Example: kept
        // timestamps [4800, 3000, 1200] give windowStart 1200 and windowEnd 4800. With no motion,
        // the window falls back to the full segment span.
        long windowStart;
        if (motion.isEmpty()) {
            windowStart = startUptime;
        } else {
            windowStart = motion.get(motion.size() - 1).timestamp;
        }
        long windowEnd;
        if (motion.isEmpty()) {
            windowEnd = uptime;
        } else {
            windowEnd = motion.get(0).timestamp;
        }
        // Keys are searched from the oldest motion sample up to the segment end uptime, not up to
        // windowEnd, and capped by the KEYS max count.
        LinkedList<KeySample> keys = SegmentUtils.queryKeys(store.keys, windowStart, uptime, querySettings.getQueryMaxCount(QuagoSettings.QuagoQueryMaxCount.KEYS));

        //Input devices seen in this segment.
        try {
            // Without an input-device store, only the segment's own payload is attached, with no
            // per-device counts.
            if (store.inputDevices == null) {
                data.inputDevices = obj.payload;
            } else {
                // Counts are keyed by deviceId, so each device produces one stats row. The first
                // sample seen for a device seeds its stats object.
                HashMap<Integer, MotionDeviceStats> motionDevices = new HashMap<>();
                HashMap<Integer, KeyDeviceStats> keyDevices = new HashMap<>();
                for (MotionSample sample : motion) {
                    MotionDeviceStats stats = motionDevices.get(sample.deviceId);
                    if (stats == null) {
                        stats = new MotionDeviceStats(sample);
                        motionDevices.put(sample.deviceId, stats);
                    }
                    stats.count++;
                }
                for (KeySample sample : keys) {
                    KeyDeviceStats stats = keyDevices.get(sample.deviceId);
                    if (stats == null) {
                        stats = new KeyDeviceStats(sample);
                        keyDevices.put(sample.deviceId, stats);
                    }
                    stats.count++;
                }
                LinkedList<InputDeviceInfo> devices = new LinkedList<>();
                LinkedList<Integer[]> motionDeviceStats = new LinkedList<>();
                LinkedList<Integer[]> keyDeviceStats = new LinkedList<>();
                // Devices that the store cannot find are still counted in the stats rows; only the
                // device description is left out.
                for (Map.Entry<Integer, MotionDeviceStats> entry : motionDevices.entrySet()) {
                    int deviceId = entry.getKey();
                    InputDeviceInfo device = store.inputDevices.find(deviceId);
                    if (device != null) {
                        devices.add(device);
                    }
                    MotionDeviceStats stats = entry.getValue();
                    // Each motion row is {deviceId, source, toolType, count}; key rows further
                    // down omit toolType.
                    motionDeviceStats.add(new Integer[]{deviceId, stats.source, stats.toolType, stats.count});
                }
                for (Map.Entry<Integer, KeyDeviceStats> entry : keyDevices.entrySet()) {
                    int deviceId = entry.getKey();
                    InputDeviceInfo device = store.inputDevices.find(deviceId);
                    if (device != null) {
                        devices.add(device);
                    }
                    KeyDeviceStats stats = entry.getValue();
                    keyDeviceStats.add(new Integer[]{deviceId, stats.source, stats.count});
                }
                // A failure anywhere in this block leaves data.inputDevices unset, but the rest of
                // the record is still built and sent.
                data.inputDevices = new MetaData(obj.payload, devices, motionDeviceStats, keyDeviceStats);
            }
        } catch (Exception e) {
            SegmentUtils.logger.exception("queryDataSegment-input_devices", e);
        }

        // Motion and keys were already filtered and capped above, so they are copied in as they
        // are. Sensor buffers are queried here against the motion-derived window.
        SegmentUtils.copyInto(motion, data.motionEvents);
        SegmentUtils.copyInto(keys, data.keyEvents);
        // The accelerometer has its own cap, while every other physical sensor shares the
        // OTHER_SENSORS cap.
        SegmentUtils.queryBuffer(store.accelerometer, data.accelerometerSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(QuagoSettings.QuagoQueryMaxCount.ACCELEROMETER));
        QuagoSettings.QuagoQueryMaxCount otherSensors = QuagoSettings.QuagoQueryMaxCount.OTHER_SENSORS;
        SegmentUtils.queryBuffer(store.gyroscope, data.gyroscopeSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        SegmentUtils.queryBuffer(store.magneticField, data.magneticFieldSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        SegmentUtils.queryBuffer(store.light, data.lightSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        SegmentUtils.queryBuffer(store.pressure, data.pressureSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        SegmentUtils.queryBuffer(store.proximity, data.proximitySamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        SegmentUtils.queryBuffer(store.temperature, data.temperatureSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        SegmentUtils.queryBuffer(store.stepDetector, data.stepDetectorSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        SegmentUtils.queryBuffer(store.rotationVector, data.rotationVectorSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));
        // Resolution changes are searched from the segment start, not from the first motion
        // sample, so a change made before the first touch is still reported.
        SegmentUtils.queryBuffer(store.resolution, data.resolutionChanges, startUptime, windowEnd, querySettings.getQueryMaxCount(QuagoSettings.QuagoQueryMaxCount.RESOLUTION));
        SegmentUtils.queryBuffer(store.lifecycle, data.lifecycleEvents, windowStart, windowEnd, querySettings.getQueryMaxCount(QuagoSettings.QuagoQueryMaxCount.LIFECYCLE));
        SegmentUtils.queryBuffer(store.otherSensors, data.otherSensorSamples, windowStart, windowEnd, querySettings.getQueryMaxCount(otherSensors));

        //Make all times relative to the segment start.
        SegmentUtils.offsetEventTimes(startUptime, data.motionEvents);
        // This must run after every query. Subtracting startUptime turns absolute uptimes into
        // offsets; for example, a start of 1000 and a sample at 1200 give 200.
        SegmentUtils.offsetEventTimes(startUptime, data.keyEvents);
        SegmentUtils.offsetSampleTimes(startUptime, data.lifecycleEvents);
        SegmentUtils.offsetSampleTimes(startUptime, data.accelerometerSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.gyroscopeSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.magneticFieldSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.lightSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.pressureSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.proximitySamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.temperatureSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.stepDetectorSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.rotationVectorSamples);
        SegmentUtils.offsetSampleTimes(startUptime, data.resolutionChanges);
        SegmentUtils.offsetSampleTimes(startUptime, data.otherSensorSamples);

        // The token is read at finish time, which is why changing the token is refused while any
        // segment is open.
        data.appToken = session.settings.getAppToken();
        data.deviceId = session.deviceId;
        data.deviceName = session.deviceName;
        data.osName = session.osName;
        // buildNumber is stored as its String.valueOf form.
        data.buildNumber = String.valueOf(session.buildNumber);
        data.sdkVersion = "1.11.0";
        data.wrapper = session.settings.getWrapper();
        data.wrapperVersion = session.settings.getWrapperVersion();

        // endReason and mode come from the caller; flavor is stored as the enum's value field.
        data.endReason = endReason;
        data.mode = mode;
        data.flavor = session.settings.getFlavor().value;
        if (session.features != null) {
            // Each of the ten feature ordinals sets one fixed slot in a ten-element flag array, in
            // an order different from the ordinals, before FlagEncoder packs it. Reordering these
            // cases changes the encoded value.
            boolean[] array = new boolean[10];
            for (SegmentFeature f : session.features) {
                switch (f.ordinal()) {
                    case 0:
                        array[5] = true;
                        break;
                    case 1:
                        array[9] = true;
                        break;
                    case 2:
                        array[8] = true;
                        break;
                    case 3:
                        array[7] = true;
                        break;
                    case 4:
                        array[3] = true;
                        break;
                    case 5:
                        array[6] = true;
                        break;
                    case 6:
                        array[4] = true;
                        break;
                    case 7:
                        array[1] = true;
                        break;
                    case 8:
                        array[2] = true;
                        break;
                    case 9:
                        array[0] = true;
                        break;
                }
            }
            // sensorArrayA is set only when a feature list exists; otherwise it keeps whatever
            // default SegmentData gives it.
            data.sensorArrayA = FlagEncoder.encode(array);
        }

        if (session.sensorRegistry != null && session.sensorRegistry.sensors != null) {
            // One flag for each of nine sensor types the registry reports, placed from
            // accelerometer at index 8 down to geomagnetic rotation vector at index 0. Other
            // sensor types are ignored, and duplicates just set the same flag again.
            boolean[] array = new boolean[9];
            for (Sensor s : session.sensorRegistry.sensors) {
                int sensorType = s.getType();
                switch (sensorType) {
                    case Sensor.TYPE_ACCELEROMETER: {
                        array[8] = true;
                        break;
                    }
                    case Sensor.TYPE_MAGNETIC_FIELD: {
                        array[7] = true;
                        break;
                    }
                    case Sensor.TYPE_GYROSCOPE: {
                        array[6] = true;
                        break;
                    }
                    case Sensor.TYPE_LIGHT: {
                        array[5] = true;
                        break;
                    }
                    case Sensor.TYPE_PRESSURE: {
                        array[4] = true;
                        break;
                    }
                    case Sensor.TYPE_PROXIMITY: {
                        array[3] = true;
                        break;
                    }
                    case Sensor.TYPE_STEP_DETECTOR: {
                        array[2] = true;
                        break;
                    }
                    case Sensor.TYPE_AMBIENT_TEMPERATURE: {
                        array[1] = true;
                        break;
                    }
                    case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR: {
                        array[0] = true;
                        break;
                    }
                }
            }
            data.sensorArrayB = FlagEncoder.encode(array);
        }

        //Copy in the bottom values.
        data.name = obj.name;
        data.segmentId = obj.segmentId;
        data.userId = obj.userId;
        data.additionalId = obj.additionalId;
        data.segmentNumber = obj.segmentNumber;
        // Each extras entry becomes a two-element {key, value} array. Its order follows the
        // iteration order of obj.extras.
        data.extras = new ArrayList<String[]>();
        for (Map.Entry<String, String> entry : obj.extras.entrySet()) {
            data.extras.add(new String[]{entry.getKey(), entry.getValue()});
        }

        //Add in Segment Times.
        data.times = new SegmentTimes(obj.startTimeMillis, obj.endTimeMillis,
                obj.startUptimeMillis - session.sessionStartMillis,
                obj.endUptimeMillis - session.sessionStartMillis,
                session.clockOffset);

        // Segment times are reported both as wall-clock values and as uptimes relative to the
        // session start, plus the session clock offset.
        if (obj.info != null) {
            data.span = new Span(obj.info.spanStart, obj.info.spanEnd);
            data.infoB = obj.info.valueB;
            data.infoC = obj.info.valueC;
            data.infoD = obj.info.valueD;
            data.infoE = obj.info.valueE;
        }

        // The two delivery paths are exclusive: with a callback set, nothing is sent to the
        // network module.
        if (session.settings.getCallback() != null) {
            try {
                // The callback receives two JSON strings: a small header map, then the full
                // payload from toPayload().
                final HashMap<String, Object> map = new HashMap<>();
                map.put("app_token", data.appToken);
                map.put("platform", 1);
                map.put("seg_name", data.name);
                map.put("seg_count", data.segmentNumber);
                map.put("user_id", data.userId);
                map.put("additional_id", data.additionalId);
                map.put("sdk_version_name", data.sdkVersion);
                map.put("mode", data.mode);
                // Exceptions thrown by the user's callback are caught and logged, so the handler
                // keeps running.
                session.settings.getCallback().onJsonSegment(session.serializer.toJson(map), session.serializer.toJson(data.toPayload()));
            } catch (Exception e) {
                SessionContext.logger.exception("handleSegmentChange_json_sendoff", e);
            }
        } else {
            try {
                // A missing network module only logs. The segment record is then dropped, since
                // nothing here retries it.
                if (session.network == null) {
                    SessionContext.logger.error("handleSegmentChange_server_sendoff", "quagoNetworkModule is null");
                } else {
                    final HashMap<String, Object> map = new HashMap<>();
                    map.put("app_token", data.appToken);
                    // Any flavor other than PRODUCTION is labelled as staging.
                    map.put("env", (data.flavor == QuagoSettings.QuagoFlavor.PRODUCTION.value) ? "prod" : "stage");
                    map.put("sdk_version", data.sdkVersion);

                    // getBytes() without an argument uses the platform default charset.
                    byte[] bytesJson = session.serializer.toJson(data.toPayload()).getBytes();
                    try {
                        // close() is needed before toByteArray so the GZIPOutputStream flushes its
                        // trailer. Reading the bytes earlier would give a truncated stream.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        OutputStream zipper = new GZIPOutputStream(baos);
                        zipper.write(bytesJson);
                        zipper.close();
                        bytesJson = baos.toByteArray();
                    } catch (IOException e) {
                        // The IOException is rethrown unchecked and then caught by the outer
                        // catch, so this segment is logged and not sent.
                        throw new RuntimeException(e);
                    }

                    // Base64.DEFAULT inserts line breaks into the encoded payload string.
                    map.put("payload", Base64.encodeToString(bytesJson, Base64.DEFAULT));

                    NetworkModule network = session.network;
                    // The request carries the endpoint and the JSON wrapper; the upload itself
                    // happens on the network module's own handler.
                    UploadRequest request = new UploadRequest(network.endpoint, session.serializer.toJson(map));
                    Handler networkHandler = network.handler;
                    // Code 1 on the network handler takes an UploadRequest as obj. Posting the
                    // request means this handler does not wait for the upload.
                    networkHandler.sendMessage(Message.obtain(networkHandler, 1, request));
                }
            } catch (Exception e) {
                SessionContext.logger.exception("handleSegmentChange_server_sendoff", e);
            }
        }
    }

    /**
     * Handles common start of every Segment.
     * <p>
     * Generates timeStamps, Adjusts for MaxCount and Sends off necessary events for the current
     * segment if any.
     *
     * @param newSegment the new Segment to begin.
     */
    public void beginSegment(final Segment newSegment) {
        // Once maxSegmentReached is set, it is never cleared in this class, so every later begin
        // returns here, including after an app-token change resets the counter.
        if (session.maxSegmentReached) {
            SessionContext.logger.info("Handler", "MaxSegment of %s reached!", session.settings.getMaxSegments());
            return;
        }
        // Both clocks are captured before any finishing work, so the previous segment's end and
        // the new segment's start share the same instant.
        long wallTime = System.currentTimeMillis();
        long uptime = SystemClock.uptimeMillis();
        //Adjust counter for what is about to happen.
        session.segmentCounter++;
        // As with tracking, the counter is incremented before the check. With max 2, the third
        // begin makes the counter 3, 2 < 3 holds, the open segment is closed with reason 2, and
        // the new segment is discarded.
        if (session.settings.getMaxSegments() > -1) {
            //Check if we need to just stop now.
            if (session.settings.getMaxSegments() < session.segmentCounter) {
                //We have a segment that needs ending technically.
                if (session.activeSegment != null) {
                    SessionContext.logger.info("Handler", "Ending last segment");
                    // This fresh timestamp, not the one captured above, becomes the end time of
                    // the closed segment.
                    finishSegment(session.activeSegment, System.currentTimeMillis(), SystemClock.uptimeMillis(), 2, 2);
                    session.activeSegment = null;
                }
                SessionContext.logger.info("Handler", "MaxSegment of %s reached!", session.settings.getMaxSegments());
                session.maxSegmentReached = true;
                return;
            }
            SessionContext.logger.info("Handler", "SegmentBegin Name = %s [%s/%s]", String.valueOf(newSegment.name), session.segmentCounter, session.settings.getMaxSegments());
        } else {
            SessionContext.logger.info("Handler", "SegmentBegin Name = %s", String.valueOf(newSegment.name));
        }
        // The previous segment is closed with reason 1 before being replaced, so switching
        // segments never loses buffered data.
        if (session.activeSegment != null) {
            finishSegment(session.activeSegment, wallTime, uptime, 1, 2);
        }
        //okay to finally overwrite.
        newSegment.startTimeMillis = wallTime;
        // The start times are set only after the limit check passes, so a refused segment is never
        // stamped or stored.
        newSegment.startUptimeMillis = uptime;
        // Copying the shared counter here is what endSegment and the limit checks later compare
        // against the max.
        newSegment.segmentNumber = session.segmentCounter;
        // Becomes the target of later user-id, additional-id and key-value messages, until it is
        // ended or replaced.
        session.activeSegment = newSegment;
    }
}
