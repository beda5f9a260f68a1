package sync;

/**
 * Holds the type of a section of work that runs as one step.
 */
public final class SyncGuard {

    public interface Section {
        Object execute();
    }
}
