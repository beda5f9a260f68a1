package tracking;

/**
 * A handler registered with a TrailSource.
 */
public final class TrailHandler {
}
