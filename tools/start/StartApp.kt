// Start command (see README): runs the app on Robolectric from its launcher activity against the
// stand-in server, saves a PNG of each screen it reaches under target/screenshots and prints what each
// screen shows. Run only by name (-Dtest=StartApp); it is not one of the tests.
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.navigation.Navigation
import app.splash.dataStore
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import com.android.cynodex.MainActivity
import com.android.cynodex.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * Drives the app through a fixed path of agreement, first main screen and then up to home, calling
 * settle and then show after each step. Each show walks the visible view tree depth-first to list
 * its texts, then draws the window's decor view into a bitmap. A failed screenshot is caught, so
 * the printed texts still appear.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Started before any activity so requests made during launch find it listening on port
        // 8765.
        StubServer.start(8765)
        // Clearing the app's preferences store makes each run start like a fresh install, so the
        // agreement screen comes first.
        runBlocking { App.getInstance().dataStore.edit { it.clear() } }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        show("1-agreement", splash)

        splash.findViewById<View>(R.id.privacy_agree).performClick()
        settle()
        // Robolectric records started activities without launching them, so the intent captured by
        // the splash's shadow is passed in to build MainActivity by hand.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        settle()
        show("2-main-first-screen", main)

        // Going up from the first destination is expected to reach home, saved as 3-home.
        Navigation.findNavController(main, R.id.nav_host).navigateUp()
        settle()
        show("3-home", main)
    }

    /** Lets requests, images and animations finish. */
    private fun settle() {
        // 40 rounds of 50 ms give about two seconds for background work, with the main looper
        // drained between sleeps so posted callbacks run.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun show(name: String, activity: AppCompatActivity) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        println("== Screen $name (${activity.javaClass.simpleName}): " + texts.joinToString(" | "))
        try {
            // Throws if the root has zero width or height or native drawing is unavailable; the
            // catch reports it instead.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   saved ${out.path}")
        } catch (e: Throwable) {
            println("   (no screenshot on this machine: ${e.javaClass.simpleName})")
        }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown) return
        // Newlines are flattened so each screen prints on one line.
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
