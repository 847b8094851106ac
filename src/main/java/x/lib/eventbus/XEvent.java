package x.lib.eventbus;

/**
 * A bus event: a type string and an optional payload.
 */
public class XEvent {
    public String eventType;
    public Object eventObject;

    public XEvent(String eventType, Object eventObject) {
        this.eventType = eventType;
        this.eventObject = eventObject;
    }
}
