/*
 * Adapts one untyped owner object to four callback interfaces. Each method casts owner to a
 * different type, so an instance works only for the interface whose owner type it was built with,
 * and a mismatched call throws ClassCastException. The methods share no state beyond owner.
 */
package app.handlers;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import analytics.AnalyticsProxy;

import com.android.cynodex.page.result.ResultFragment;

import events.BundleReceiver;

import java.util.concurrent.CountDownLatch;

import runtime.RuntimeChecks;

import sync.SyncGuard;

import tasks.PendingTask;
import tasks.TaskStep;

import transport.Destination;

import upload.PendingWorkInitializer;

public final class ResultActionHandler implements SyncGuard.Section, BundleReceiver, TaskStep, ActivityResultCallback<ActivityResult> {
    public final Object owner;

    public ResultActionHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Bundle bundle) {
        ((AnalyticsProxy) owner).eventReceiver.onEvent(bundle);
    }

    @Override
    public Object then(PendingTask task) {
        CountDownLatch countDownLatch = (CountDownLatch) owner;
        countDownLatch.countDown();
        return null;
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        ResultFragment fragment = (ResultFragment) owner;
        // The image is saved only while the RuntimeChecks flag is on; otherwise the result is
        // ignored.
        if (RuntimeChecks.enabled) {
            fragment.saveImage();
        }
    }

    @Override
    public Object execute() {
        PendingWorkInitializer initializer = (PendingWorkInitializer) owner;
        // Every destination that loadContexts returns is scheduled with the argument 1; an empty
        // result schedules nothing.
        for (Destination destination : initializer.store.loadContexts()) {
            initializer.scheduler.schedule(destination, 1);
        }
        return null;
    }
}
