package testutil

import android.os.Looper
import androidx.navigation.findNavController
import androidx.datastore.preferences.core.edit
import app.splash.dataStore
import app.state.AppState
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import com.android.cynodex.MainActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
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

    /** Starts MainActivity the way the app does and waits for the create screen it opens first. */
    fun startMainAtCreate(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("create screen") { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.create_fragment }
        return activity
    }

    /** Names of the analytics events the app has reported so far. */
    fun eventNames(): List<String> = MobclickAgent.events.map { it.first }
}
