package tasks;

/**
 * Runs when a PendingTask completes; the returned value is the step's own result.
 */
public interface TaskStep {
    Object then(PendingTask task);
}
