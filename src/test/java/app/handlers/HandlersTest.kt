/*
 * Tests the result handler classes and FileUtils under Robolectric: saving files and adding them
 * to the media store, reading and resetting event store data, and forwarding events, trail
 * handlers, latch counts and scheduled uploads. Each handler type takes a different target in its
 * constructor, and the test checks the effect on that target, such as rows in the EventStore
 * database, counters in UploadRunner's MetricsStore, an AnalyticsProxy's pending handlers or
 * PendingWorkInitializer's scheduled map.
 */
package app.handlers

import analytics.AnalyticsProxy
import android.content.ContentUris
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.provider.MediaStore.Images.Media
import eventstore.EventStore
import eventstore.EventStore.Metadata
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import tasks.PendingTask
import testutil.AppTestSupport
import tracking.*
import transport.Destination
import upload.*
import java.io.*
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class HandlersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun savedFileIsHandedBackAtOnceAndItsMediaRowInsertedOnceThenFound() {
        val dir = File(FileUtils.getSaveDirectory())
        // The save directory is AIArt under the app's files dir, and it exists once asked for.
        assertEquals(listOf(File(app.filesDir, "AIArt"), true), listOf(dir, dir.isDirectory))
        val file = File(dir, "2.jpg").apply { writeText("jpeg") }
        var handed: File? = null
        // A non-empty file already present is handed back synchronously, so the unreachable port 1
        // URL plays no part.
        FileUtils.download("http://127.0.0.1:1/none.jpg", file) { handed = it }
        assertSame(file, handed)
        // An empty file left by a failed attempt is downloaded over, not handed back or kept.
        val empty = File(dir, "1.jpg").apply { writeText("") }
        AppTestSupport.reset()
        var fetched: File? = null
        FileUtils.download("http://127.0.0.1:8765/img/1.png", empty) { fetched = it }
        // The download finishes asynchronously, so waitFor polls for the callback.
        AppTestSupport.waitFor("download") { fetched != null }
        assertEquals(listOf(empty, true), listOf(fetched, empty.length() > 0))
        // Robolectric's fake media provider numbers rows from 1; the copy is caught in this stream.
        val copied = ByteArrayOutputStream()
        val firstRow = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 1)
        shadowOf(app.contentResolver).registerOutputStream(firstRow, copied)
        // The first lookup finds no row, so one is inserted as row 1 and the file's bytes are
        // copied into it.
        val uri = FileUtils.getOrInsertMediaUri(file)!!
        assertEquals(listOf(firstRow, "jpeg"), listOf(uri, copied.toString()))
        app.contentResolver.query(uri, arrayOf(Media.DISPLAY_NAME, Media.RELATIVE_PATH), null, null, null)!!.use {
            it.moveToFirst()
            // The row is named after the file and placed under Pictures/AIArt/.
            assertEquals(listOf("2.jpg", "Pictures/AIArt/"), listOf(it.getString(0), it.getString(1)))
        }
        // A second lookup returns the same row without another insert.
        assertEquals(uri, FileUtils.getOrInsertMediaUri(file))
        assertEquals(1, shadowOf(app.contentResolver).insertStatements.size)
    }

    @Test
    fun metadataLoadsAndMetricsResetOnTheEventStore() {
        var now = 100L
        val store = EventStore(app) { now }
        // inTransaction returns whatever its function returns, here the database itself, which the
        // test keeps using after the transaction ends.
        val db = store.inTransaction { it } as SQLiteDatabase
        // Event 1 has a duplicate (a, x) row, which the Set<Metadata> collapses through Metadata's
        // equals and hashCode.
        db.execSQL("INSERT INTO event_metadata (event_id, name, value) VALUES (1,'a','x'),(1,'b','y'),(2,'a','x'),(1,'a','x')")
        db.execSQL("INSERT INTO log_event_dropped VALUES ('src', 1, 3)")
        val metadata = HashMap<Long, Set<Metadata>>()
        // ResultDataHandler groups the rows into one set per event_id.
        db.rawQuery("SELECT event_id, name, value FROM event_metadata", null).use { ResultDataHandler(metadata).apply(it) }
        assertEquals(mapOf(1L to setOf(Metadata("a", "x"), Metadata("b", "y")), 2L to setOf(Metadata("a", "x"))), metadata)
        // The state row starts at the store's creation time; the reset clears drops and stamps the clock's time.
        val uploadTime = "SELECT last_metrics_upload_ms FROM global_log_event_state"
        // 100 was the clock's time when SchemaHelper.onCreate inserted the state row.
        assertEquals(100L, DatabaseUtils.longForQuery(db, uploadTime, null))
        now = 500L
        // Run inside a transaction, the state handler deletes the drop rows, stamps 500 as the
        // upload time and returns null.
        assertNull(store.inTransaction(ResultStateHandler(store)))
        assertEquals(listOf(0L, 500L),
            listOf(DatabaseUtils.queryNumEntries(db, "log_event_dropped"), DatabaseUtils.longForQuery(db, uploadTime, null)))

        val runner = UploadRunner().apply { metricsStore.counters["dropped"] = 3L }
        // Given an UploadRunner instead, execute clears its metric counters.
        ResultStateHandler(runner).execute()
        assertEquals(emptyMap<String, Long>(), runner.metricsStore.counters)
    }

    @Test
    fun eventsLatchDestinationsAndTrailHandlers() {
        val received = ArrayList<Bundle>()
        val placeholder = PlaceholderTrailSource()
        val proxy = AnalyticsProxy({ received.add(it) }, placeholder)
        // Built with a proxy, ResultActionHandler passes the same Bundle instance on to the
        // proxy's receiver.
        val bundle = Bundle().also { ResultActionHandler(proxy).onEvent(it) }
        assertSame(bundle, received.single())
        // While the placeholder is the source, a handler is also kept as pending.
        val handler = TrailHandler()
        ResultDataHandler(proxy).registerHandler(handler)
        assertEquals(listOf(listOf(handler), listOf(handler)), listOf(proxy.pendingHandlers, placeholder.handlers))
        val registered = ArrayList<TrailHandler>()
        // With a real source, the handler goes straight to it and nothing is left pending.
        val live = AnalyticsProxy({}, TrailSource { registered.add(it) })
        ResultDataHandler(live).registerHandler(handler)
        assertEquals(listOf(listOf(handler), emptyList()), listOf(registered, live.pendingHandlers))

        val latch = CountDownLatch(1)
        // Used as a TaskStep over a latch, it counts down once and returns null.
        assertNull(ResultActionHandler(latch).then(PendingTask()))
        assertEquals(0L, latch.count)
        val initializer = PendingWorkInitializer()
        val destinations = listOf(Destination("a"), Destination("b"))
        initializer.store.destinations.addAll(destinations)
        // execute schedules every stored destination with attempt number 1, in store order.
        ResultActionHandler(initializer).execute()
        assertEquals(destinations.associateWith { 1 }, initializer.scheduler.scheduled)
    }
}
