/*
 * Wraps one untyped owner and casts it per callback: to a map filled from cursor rows, to a
 * ResultFragment for permission results, or to an AnalyticsProxy for handler registration. Each
 * method expects its own owner type, so a wrong pairing fails with ClassCastException.
 */
package app.handlers;

import android.database.Cursor;

import androidx.activity.result.ActivityResultCallback;

import analytics.AnalyticsProxy;

import com.android.cynodex.page.result.ResultFragment;

import eventstore.EventStore;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tracking.PlaceholderTrailSource;
import tracking.TrailHandler;
import tracking.TrailSource;

public final class ResultDataHandler implements EventStore.DbFunction, TrailSource, ActivityResultCallback<Boolean> {
    public final Object owner;

    public ResultDataHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object obj) {
        Map<Long, Set<EventStore.Metadata>> map = (Map) owner;
        Cursor cursor = (Cursor) obj;
        // Rows are grouped by column 0, and columns 1 and 2 form one Metadata. For rows (7,a,b),
        // (7,c,d) and (9,e,f), the map gains key 7 with both pairs and key 9 with one. The owner
        // map is filled in place.
        while (cursor.moveToNext()) {
            long key = cursor.getLong(0);
            Set<EventStore.Metadata> metadata = map.get(Long.valueOf(key));
            if (metadata == null) {
                metadata = new HashSet<>();
                map.put(Long.valueOf(key), metadata);
            }
            metadata.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        ResultFragment fragment = (ResultFragment) owner;
        if (granted) {
            String imageUrl = fragment.getCurrentUrl();
            if (imageUrl != null) {
                FileUtils saver = FileUtils.INSTANCE;
                // Nothing is saved when permission is denied or no URL is current. The file name
                // is the current time in milliseconds plus .jpg.
                saver.download(imageUrl, new File(saver.getSaveDirectory(), System.currentTimeMillis() + ".jpg"),
                        new SaveFileCallback(fragment));
            }
        }
    }

    @Override
    public void registerHandler(TrailHandler handler) {
        AnalyticsProxy proxy = (AnalyticsProxy) owner;
        synchronized (proxy) {
            // Handlers are kept while only the placeholder source is set
            if (proxy.trailSource instanceof PlaceholderTrailSource) {
                proxy.pendingHandlers.add(handler);
            }
            // The handler reaches the current source in both cases, so a placeholder both keeps it
            // and receives it.
            proxy.trailSource.registerHandler(handler);
        }
    }
}
