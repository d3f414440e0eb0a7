package o;

/** The watch app's event bus; the mode manager is built with it. */
public class EventBus {
}
