package tasks;

/**
 * A task whose completion is handed to a TaskStep. The steps here never read from it.
 */
public final class PendingTask {
}
