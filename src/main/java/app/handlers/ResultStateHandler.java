/*
 * Casts a single owner to whatever its callback needs: a ResultFragment when observing task info,
 * an EventStore when run against a database, and an UploadRunner when executed as a guarded
 * section. The three paths share nothing but owner.
 */
package app.handlers;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.Observer;

import com.android.cynodex.page.result.ResultFragment;

import eventstore.EventStore;

import java.util.Objects;

import kotlin.collections.CollectionsKt;

import sync.SyncGuard;

import upload.UploadRunner;

public final class ResultStateHandler implements Observer, EventStore.DbFunction, SyncGuard.Section {
    public final Object owner;

    public ResultStateHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object obj) {
        ResultFragment fragment = (ResultFragment) owner;
        TaskInfo info = (TaskInfo) obj;
        // Status 1 means the task has produced its results
        if (info.getTaskStatus() == 1) {
            fragment.setHasImageUrls(true);
            // firstOrNull gives null for an empty list, so the current URL can be null even when
            // the status is 1.
            fragment.setCurrentUrl(CollectionsKt.firstOrNull(info.getImageUrls()));
            fragment.initPager(fragment.getType(), info.getImageUrls());
        }
    }

    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) owner;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Objects.requireNonNull(eventStore);
        // Dropped-event rows are cleared before the upload time is stamped. The clock value is
        // concatenated straight into the UPDATE statement.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
        return null;
    }

    @Override
    public Object execute() {
        UploadRunner runner = (UploadRunner) owner;
        runner.metricsStore.resetMetrics();
        return null;
    }
}
