package app.loader;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import o.ModeStateMachine;

/**
 * Where data-layer updates go: the session's listeners, the state machine that takes session states
 * and the latest of each other update, for the screens. Updates arrive on the main thread.
 */
public class ListenerHub {
    /**
     * Copy-on-write, so listeners can be added or removed while updates iterate over them.
     */
    public final Set<SessionCallback> listeners = new CopyOnWriteArraySet<>();
    /**
     * Must be set before any session state arrives, as SessionStateUpdate calls it.
     */
    public ModeStateMachine stateSink;
    /** Portal images by portal id. */
    public final Map<String, PortalImage> portalImages = new ConcurrentHashMap<>();
    public Object hackResult;
    public Object playerModel;
    public List portalHeaders;
    public Object portalDetails;
    public String portalGuid;
    public String decodedPortalGuid;
    public PlayerLocation location;
    public Object inventory;
}
