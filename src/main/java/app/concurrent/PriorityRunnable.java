/*
 * Wraps a task so the thread running it drops to Android background priority before the task
 * starts.
 */
package app.concurrent;

import android.os.Process;

/** Runs the wrapped task at background thread priority. */
public final class PriorityRunnable implements Runnable {

    public final Runnable runnable;

    public PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // The new priority stays on the calling thread after run returns, because nothing restores
        // it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
