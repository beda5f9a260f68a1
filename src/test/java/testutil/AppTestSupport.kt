package testutil

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.splash.dataStore
import app.state.AppState
import com.android.cynodex.App
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Shared set-up for tests that run the app against the stand-in server. */
object AppTestSupport {

    /** Starts the stand-in server (once per run), clears stored preferences, state and events. */
    fun reset(): StubServer {
        val server = StubServer.start(8765)
        server.setFailing(false)
        runBlocking { App.getInstance().dataStore.edit { it.clear() } }
        AppState.isSubscribed = false
        MobclickAgent.events.clear()
        return server
    }

    /** Runs the main looper until [condition] holds, while background requests finish. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Names of the analytics events the app has reported so far. */
    fun eventNames(): List<String> = MobclickAgent.events.map { it.first }
}
