package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executor for background work.
 */
public final class BackgroundExecutors {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
