package tracking;

/**
 * Something that TrailHandlers can be registered with.
 */
public interface TrailSource {
    void registerHandler(TrailHandler handler);
}
