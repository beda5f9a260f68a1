package eventstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

/**
 * Event store kept in an SQLite database with three tables: event_metadata (name/value pairs
 * per event), log_event_dropped (dropped-event counts) and global_log_event_state (one row with
 * the last metrics upload time).
 */
public final class EventStore {
    public final Clock clock;
    private final SchemaHelper helper;

    public EventStore(Context context, Clock clock) {
        this.clock = clock;
        this.helper = new SchemaHelper(context);
    }

    /**
     * Runs function on the writable database in one transaction, which is rolled back if it
     * throws, and returns its result.
     */
    public Object inTransaction(DbFunction function) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public interface Clock {
        long getTime();
    }

    public interface DbFunction {
        Object apply(Object arg);
    }

    /**
     * One name/value pair of an event; equal pairs are one entry in a set.
     */
    public static final class Metadata {
        public final String name;
        public final String value;

        public Metadata(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Metadata)) return false;
            Metadata metadata = (Metadata) other;
            return Objects.equals(name, metadata.name) && Objects.equals(value, metadata.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, value);
        }
    }

    /**
     * Creates the schema in event_store.db the first time it is opened.
     */
    private final class SchemaHelper extends SQLiteOpenHelper {
        SchemaHelper(Context context) {
            super(context, "event_store.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                    + " name TEXT NOT NULL, value TEXT NOT NULL)");
            db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                    + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
            db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
            // The single state row starts at the store's creation time.
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.getTime()});
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists.
        }
    }
}
