/*
 * Receives data items and messages from a paired phone and turns each one into an update object
 * that is posted on the handler's dispatcher. Changed data items are routed by URI path: portal
 * image blobs become bitmaps and other paths are only logged. Events of type 2 are handed to a
 * static method on WearEventHandler. Messages on the "/am" path are unpacked into an
 * AmWearMessage, and its type selects a parser that is looked up by class name. A START_ACK
 * message stores the sending node as the phone in a static field, and the peer connect and
 * disconnect callbacks check against that field.
 */
package com.calrarix.ingress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import app.loader.AmWearMessage;
import app.loader.AmWearMessageType;
import app.loader.ClassLookup;
import app.loader.DataEvent;
import app.loader.DataEventBuffer;
import app.loader.DataItem;
import app.loader.DataItemAsset;
import app.loader.DataMap;
import app.loader.DataMapItem;
import app.loader.HackResultUpdate;
import app.loader.InventoryUpdate;
import app.loader.LocationUpdate;
import app.loader.MessageEventData;
import app.loader.Node;
import app.loader.NotificationUpdate;
import app.loader.ParcelReader;
import app.loader.ParcelStrings;
import app.loader.ParcelUtils;
import app.loader.PathUtils;
import app.loader.PhoneSessionState;
import app.loader.PlayerLocation;
import app.loader.PlayerModelUpdate;
import app.loader.PortalDetailsUpdate;
import app.loader.PortalGuidDecodedUpdate;
import app.loader.PortalGuidUpdate;
import app.loader.PortalHeadersUpdate;
import app.loader.PortalImage;
import app.loader.PortalImageUpdate;
import app.loader.SessionStateUpdate;
import app.loader.TextEncoding;
import app.loader.WearEventHandler;
import app.loader.WearSession;
import app.loader.WearableListenerBase;

public class WatchWearableListenerService extends WearableListenerBase {

    /**
     * Set in onCreate. Every callback that posts an update or dispatches a state dereferences it,
     * so it must be set before those callbacks run.
     */
    private WearEventHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // One handler is built per service instance from the application component. Every callback
        // below reads it through the handler field.
        handler = new WearEventHandler(NemesisWearApplication.getInstance().component);
    }

    /**
     * Walks every event in the buffer and releases the buffer in the finally block. A type 1 event
     * is a changed item routed by its path, a type 2 event goes to handleDataEvent, and any other
     * type throws. An exception from one event ends the loop, so the events after it in the buffer
     * are not handled, but the buffer is still released.
     */
    @Override
    public final void onDataChanged(DataEventBuffer dataEvents) {
        // must not run on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        try {
            for (Iterator iterator = dataEvents.iterator(); iterator.hasNext();) {
                DataEvent event = (DataEvent) iterator.next();
                switch (event.getType()) {
                    case 1:
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new IllegalStateException();
                        }
                        DataItem dataItem = event.getDataItem();
                        // Routing depends only on the path part of the item URI and uses prefix
                        // tests, so any path that starts with /portalImageBlobs, including longer
                        // ones, takes the image branch.
                        String path = dataItem.getUri().getPath();
                        if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                            WearEventHandler.LOG.logger.log(Level.INFO,
                                    String.format("handleDataChanged: path=%s", path));
                        }
                        if (path.startsWith("/portalImageBlobs")) {
                            if (dataItem == null) {
                                throw new IllegalStateException("provided dataItem is null");
                            }
                            // The portal id comes from the path, not from the map. The image comes
                            // from the asset stored under the key portalImageBlob.
                            DataMap dataMap = new DataMapItem(dataItem).dataMap;
                            String portalId = PathUtils.extractPortalId(path);
                            DataItemAsset imageAsset = dataMap.getAsset("portalImageBlob");
                            // The asset and its bytes must both be present. Otherwise a warning
                            // naming the portal is logged and no image update is posted for this
                            // item.
                            if (imageAsset != null && imageAsset.data != null) {
                                byte[] imageBytes = imageAsset.data;
                                // If the bytes cannot be decoded, decodeByteArray returns null,
                                // and the PortalImage is built around that null.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                PortalImage image = new PortalImage(bitmap);
                                handler.dispatcher.post(new PortalImageUpdate(handler, portalId, image));
                                break;
                            } else {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.WARNING)) {
                                    WearEventHandler.LOG.logger.log(Level.WARNING,
                                            String.format("Portal %s has null image", portalId));
                                }
                                break;
                            }
                        } else {
                            // Items under /crash are skipped without logging. Every other
                            // unmatched path is logged at INFO and ignored.
                            if (!path.startsWith("/crash")) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO,
                                            String.format("Unhandled data item, path=%s", path));
                                }
                            }
                            break;
                        }
                    // Type 2 events skip path routing entirely, and the whole event is passed to
                    // the static handler method.
                    case 2:
                        WearEventHandler.handleDataEvent(event);
                        break;
                    // This exception leaves the loop, and the finally block below still releases
                    // the buffer.
                    default:
                        throw new IllegalStateException("unknown DataEvent=" + event);
                }
            }
        } finally {
            dataEvents.release();
        }
    }

    /**
     * Only the "/am" path is accepted, and any other path throws UnsupportedOperationException.
     * Exceptions raised while unpacking or dispatching an "/am" message are caught and logged
     * there. Other throwables reach the outer catch, where sneakyThrow rethrows them, including
     * checked causes from the reflective calls, without a throws clause.
     */
    @Override
    public final void onMessageReceived(MessageEventData event) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException();
            }
            String path = event.getPath();
            byte[] data = event.getData();
            if (path.equals("/am")) {
                try {
                    // layout: id, type ordinal, payload length (-1 for none), payload bytes
                    ParcelReader reader = ParcelUtils.obtainReader(data);
                    long id = reader.readLong();
                    // The type byte is used as an index into AmWearMessageType.values(), so the
                    // sender must number the types in this enum's order. A byte outside that
                    // range, including a negative one, throws ArrayIndexOutOfBoundsException, and
                    // the "/am" catch logs it.
                    AmWearMessageType type = AmWearMessageType.values()[reader.readByte()];
                    int length = reader.readInt();
                    byte[] body;
                    // For example, a length of 4 reads exactly four more bytes into body. A length
                    // of -1 reads nothing and leaves body null. Any other negative length fails
                    // when the array is created.
                    if (length == -1) {
                        body = null;
                    } else {
                        body = new byte[length];
                        reader.readFully(body);
                    }
                    // The constructor takes type, id and body, which is not the order they appear
                    // in the data.
                    AmWearMessage amMessage = new AmWearMessage(type, id, body);
                    byte[] payload = amMessage.payload;
                    // the parsers below are resolved by class name at runtime; a failing call rethrows its own cause
                    switch (amMessage.type) {
                        case WEAR_HACK_RESPONSE:
                            try {
                                // A null payload is turned into an exception so that the case's
                                // own catch logs it and no update is posted. The other text-based
                                // cases below use the same check.
                                if (payload == null) {
                                    throw new NullPointerException();
                                }
                                // The payload is decoded as text in TextEncoding.CHARSET and then
                                // passed as a String to the looked-up static method.
                                String text = new String(payload, TextEncoding.CHARSET);
                                Object hackResult;
                                try {
                                    // The result is only logged and posted and is never inspected
                                    // here, which is why it is held as a plain Object.
                                    hackResult = ClassLookup.forName("o.\u05e1")
                                            .getMethod("\u02ca", String.class).invoke(null, new Object[] {text});
                                } catch (Throwable thrown) {
                                    // A cause that is an Error rather than an Exception skips both
                                    // this catch and the "/am" catch, and leaves through
                                    // sneakyThrow.
                                    throw thrown.getCause();
                                }
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO,
                                            String.format("onHackResponse: HackResult=%s", hackResult));
                                }
                                // An update is posted only after a successful parse. A failed
                                // parse is logged and posts nothing.
                                handler.dispatcher.post(new HackResultUpdate(handler, hackResult));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse HackResult", e);
                                }
                            }
                            break;
                        case WEAR_PLAYER_MODEL_UPDATE:
                            try {
                                if (payload == null) {
                                    throw new NullPointerException();
                                }
                                String text = new String(payload, TextEncoding.CHARSET);
                                Object playerModel;
                                try {
                                    playerModel = ClassLookup.forName("o.\u099a")
                                            .getMethod("\u02ca", String.class).invoke(null, new Object[] {text});
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO,
                                            String.format("onPlayerModelUpdate: WearPlayerModelUpdate=%s", playerModel));
                                }
                                // Follows the same flow as the hack response: decode the payload
                                // as text, parse it statically, log the result, post it.
                                handler.dispatcher.post(new PlayerModelUpdate(handler, playerModel));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO,
                                            "failed to parse WearPlayerModelUpdate", e);
                                }
                            }
                            break;
                        case WEAR_PORTAL_HEADERS_UPDATE:
                            try {
                                List headers;
                                try {
                                    // This parser takes the raw payload bytes, which may be null
                                    // because there is no null check in this case. Its result is
                                    // cast to List, and a result that is not a List throws
                                    // ClassCastException, which is logged below.
                                    headers = (List) ClassLookup.forName("o.\u06bd")
                                            .getMethod("\u02ca", byte[].class).invoke(null, new Object[] {payload});
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                handler.dispatcher.post(new PortalHeadersUpdate(handler, headers));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse PortalHeaders", e);
                                }
                            }
                            break;
                        case WEAR_PORTAL_DETAILS_UPDATE:
                            try {
                                Object details;
                                try {
                                    // The raw bytes go straight to the parser, so a null payload
                                    // is left for the parser to handle.
                                    details = ClassLookup.forName("o.\u067b")
                                            .getMethod("\u02ca", byte[].class).invoke(null, new Object[] {payload});
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                handler.dispatcher.post(new PortalDetailsUpdate(handler, details));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse PortalDetails", e);
                                }
                            }
                            break;
                        case PHONE_PORTAL_GUID_UPDATE:
                            try {
                                if (payload == null) {
                                    throw new NullPointerException();
                                }
                                // The GUID is the whole payload read as text, with no further
                                // parsing.
                                String portalGuid = new String(payload, TextEncoding.CHARSET);
                                handler.dispatcher.post(new PortalGuidUpdate(handler, portalGuid));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse portal GUID", e);
                                }
                            }
                            break;
                        case PHONE_PORTAL_GUID_DECODED:
                            try {
                                // This case does not decode plain text. It reads the GUID with
                                // ParcelStrings from a new reader over the payload. Both GUID
                                // cases log the same failure message, so the log alone does not
                                // show which one failed.
                                String portalGuid = ParcelStrings.readString(ParcelUtils.obtainReader(payload));
                                handler.dispatcher.post(new PortalGuidDecodedUpdate(handler, portalGuid));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse portal GUID", e);
                                }
                            }
                            break;
                        case WEAR_PLAYER_LOCATION_UPDATE:
                            try {
                                Object locationUpdate;
                                try {
                                    // One object is parsed from the bytes, then two getters with
                                    // no parameters on the same class read its coordinates. The
                                    // first getter has the same name as the static parse method
                                    // and differs only in taking no parameters.
                                    locationUpdate = ClassLookup.forName("o.\u0993")
                                            .getMethod("\u02ca", byte[].class).invoke(null, new Object[] {payload});
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                int latE6;
                                try {
                                    // Each getter's result is unboxed from Integer, so a null
                                    // result would throw NullPointerException here, which the
                                    // case's catch logs.
                                    latE6 = (Integer) ClassLookup.forName("o.\u0993")
                                            .getMethod("\u02ca").invoke(locationUpdate);
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                int lngE6;
                                try {
                                    lngE6 = (Integer) ClassLookup.forName("o.\u0993")
                                            .getMethod("\u02cb").invoke(locationUpdate);
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                // The two values are passed in the order they are read, latE6
                                // first and then lngE6.
                                PlayerLocation location = new PlayerLocation(latE6, lngE6);
                                handler.dispatcher.post(new LocationUpdate(handler, location));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO,
                                            "failed to parse WearPlayerLocationUpdate", e);
                                }
                            }
                            break;
                        case START_ACK:
                            // Records the sending node as the phone. Until a START_ACK arrives, a
                            // peer with a non-null id never matches in the peer callbacks, so its
                            // connect and disconnect events are only logged as ignored.
                            WearEventHandler.phoneNodeId = event.getSourceNode();
                            // This state goes directly to the hub's state sink, not through the
                            // dispatcher, and the message payload is not read.
                            handler.hub.stateSink.dispatch(WearSession.State.START_ACKNOWLEDGED);
                            break;
                        case WEAR_SESSION_STATE:
                            try {
                                if (payload == null) {
                                    throw new NullPointerException();
                                }
                                String text = new String(payload, TextEncoding.CHARSET);
                                Object sessionState;
                                try {
                                    // This lookup calls valueOf, so the text is treated as a
                                    // constant name. A name the class does not accept throws
                                    // inside valueOf and is logged by the catch below.
                                    sessionState = ClassLookup.forName("o.\u05d8")
                                            .getMethod("valueOf", String.class).invoke(null, new Object[] {text});
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                WearSession.State state;
                                // The parsed value is mapped one to one onto WearSession.State.
                                // Any constant without a case here throws, and the catch below
                                // logs it, so no state is posted. The looked-up enum and the
                                // switch's enum are joined by constant name.
                                switch (PhoneSessionState.valueOf(((Enum) sessionState).name())) {
                                    case STARTED:
                                        state = WearSession.State.STARTED;
                                        break;
                                    case STOPPED:
                                        state = WearSession.State.STOPPED;
                                        break;
                                    case EXPIRED:
                                        state = WearSession.State.EXPIRED;
                                        break;
                                    case PHONE_RESOLVABLE_ISSUE:
                                        state = WearSession.State.PHONE_RESOLVABLE_ISSUE;
                                        break;
                                    case FEATURE_DISABLED:
                                        state = WearSession.State.FEATURE_DISABLED;
                                        break;
                                    default:
                                        throw new IllegalArgumentException(
                                                String.format(Locale.US, "%s is unsupported", sessionState));
                                }
                                // Session states from the phone are posted through the dispatcher.
                                // The START_ACK and connection-lost states go directly to the
                                // hub's state sink.
                                handler.dispatcher.post(new SessionStateUpdate(handler, state));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse session state", e);
                                }
                            }
                            break;
                        case WEAR_NOTIFICATION:
                            try {
                                Object notification;
                                try {
                                    notification = ClassLookup.forName("o.\u091f")
                                            .getMethod("\u02ca", byte[].class).invoke(null, new Object[] {payload});
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                // The parsed notification is posted as an opaque object, and none
                                // of its fields are read here.
                                handler.dispatcher.post(new NotificationUpdate(handler, notification));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse WearNotification", e);
                                }
                            }
                            break;
                        case WEAR_INVENTORY_UPDATE:
                            try {
                                Object inventory;
                                try {
                                    inventory = ClassLookup.forName("o.\u072b")
                                            .getMethod("\u02ca", byte[].class).invoke(null, new Object[] {payload});
                                } catch (Throwable thrown) {
                                    throw thrown.getCause();
                                }
                                // Inventory follows the same parse-then-post flow as the other
                                // byte payloads. Its failure message is distinct, so it can be
                                // told apart in the log.
                                handler.dispatcher.post(new InventoryUpdate(handler, inventory));
                            } catch (Exception e) {
                                if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                                    WearEventHandler.LOG.logger.log(Level.INFO,
                                            "failed to parse WearInventoryUpdate", e);
                                }
                            }
                            break;
                        default:
                            // A message type with no case above throws here. The catch just below
                            // logs the exception, so the message is dropped instead of failing the
                            // callback.
                            throw new UnsupportedOperationException(String.format(Locale.US,
                                    "Unexpected AmWearMessage received: %s", amMessage.type.toString()));
                    }
                } catch (Exception e) {
                    if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                        WearEventHandler.LOG.logger.log(Level.INFO, "failed to parse AmWearMessage", e);
                    }
                }
            } else {
                // This exception is thrown outside the logging catch for "/am", so it leaves the
                // callback through sneakyThrow.
                throw new UnsupportedOperationException(
                        String.format(Locale.US, "Unexpected message received, path=%s", path));
            }
        } catch (Throwable thrown) {
            // sneakyThrow does not return normally. The throw keyword only lets Java's flow
            // analysis treat this line as ending the method.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only logs. A connect from the stored phone node is logged at INFO, and any other node is
     * logged at WARNING. No state is dispatched in either case. The node id is read before the
     * thread check.
     */
    @Override
    public final void onPeerConnected(Node peer) {
        String id = peer.getNodeId();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        String phoneNodeId = WearEventHandler.phoneNodeId;
        // The identity test also matches when both ids are null. Otherwise equals compares the id
        // text.
        if ((phoneNodeId == id) || (phoneNodeId != null && phoneNodeId.equals(id))) {
            if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                WearEventHandler.LOG.logger.log(Level.INFO, String.format("onPeerConnected: %s", id));
            }
        } else {
            if (WearEventHandler.LOG.logger.isLoggable(Level.WARNING)) {
                WearEventHandler.LOG.logger.log(Level.WARNING,
                        String.format("onPeerConnected ignored for nodeId=%s - not phone node ID.", id));
            }
        }
    }

    /**
     * Mirrors onPeerConnected, but a disconnect from the stored phone node also sends
     * CONNECTION_LOST directly to the state sink.
     */
    @Override
    public final void onPeerDisconnected(Node peer) {
        String id = peer.getNodeId();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException();
        }
        String phoneNodeId = WearEventHandler.phoneNodeId;
        if ((phoneNodeId == id) || (phoneNodeId != null && phoneNodeId.equals(id))) {
            if (WearEventHandler.LOG.logger.isLoggable(Level.INFO)) {
                WearEventHandler.LOG.logger.log(Level.INFO, String.format("onPeerDisconnected: %s", id));
            }
            // phoneNodeId is not cleared here, so a later event from the same node still matches.
            handler.hub.stateSink.dispatch(WearSession.State.CONNECTION_LOST);
        } else {
            if (WearEventHandler.LOG.logger.isLoggable(Level.WARNING)) {
                WearEventHandler.LOG.logger.log(Level.WARNING,
                        String.format("onPeerDisconnected ignored for nodeId=%s - not phone node ID.", id));
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the throwable passed in is thrown
        // as is, whatever its type.
        throw (T) thrown;
    }
}
