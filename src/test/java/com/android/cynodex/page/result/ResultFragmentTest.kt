/*
 * Tests the result screen reached from create. It covers polling a task until its images arrive,
 * the back and cancel dialogs, re-paint, and saving the shown image to app storage and MediaStore
 * with or without the storage permission. Tests either start a task through the create screen or
 * put image URLs straight into CreateCynoDexViewModel.imageUrls before navigating. Helpers tap
 * views and drain the main looper so that dialogs and navigation settle before the asserts.
 */
package com.android.cynodex.page.result

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.handlers.CancelDialogFragment
import app.handlers.PermissionsDialogFragment
import app.state.AppState
import com.aiartgenerator.cynodex.R
import com.android.cynodex.MainActivity
import com.android.cynodex.page.create.CreateCynoDexViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testutil.AppTestSupport
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ResultFragmentTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    private val app get() = RuntimeEnvironment.getApplication()

    // Every test starts the app, which opens the create screen.
    @Before
    fun setUp() {
        server = AppTestSupport.reset()
        activity = AppTestSupport.startMainAtCreate()
        nav = activity.findNavController(R.id.nav_host)
    }

    private fun view(id: Int): View = activity.findViewById(id)

    /**
     * The result screen is the nav host's current primary navigation fragment; the cast fails if
     * another screen is shown.
     */
    private fun result() = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!
        .childFragmentManager.primaryNavigationFragment as ResultFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(v: View) = v.performClick().also { idle() }

    // The result screen's dialogs all go under the tag "res".
    private fun dialog() = result().childFragmentManager.findFragmentByTag("res") as DialogFragment?

    // Opens the result screen with images handed over, the way the free-trial dialog does.
    private fun openResultWith(vararg urls: String) {
        CreateCynoDexViewModel.imageUrls = urls.toList()
        nav.navigate(R.id.action_to_result_fragment, bundleOf("type" to 0))
        idle()
    }

    // Takes what the app writes into its first MediaStore entry (Robolectric's own stream there is a
    // ParcelFileDescriptor, whose close needs --add-opens java.base/java.io on JDK 17).
    private fun firstMediaEntry() = ByteArrayOutputStream().also {
        // Registering before the save makes the app's write to entry 1 land in this stream.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), it)
    }

    private fun savedToast() = ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_success)

    @Test
    fun aTaskIsPolledUntilDoneAndBackThenLeaves() {
        (view(R.id.et_prompt) as EditText).setText("a cat")
        AppState.isSubscribed = true
        view(R.id.tv_create).performClick()
        AppTestSupport.waitFor("result screen") { nav.currentDestination?.id == R.id.result_fragment }
        // Counts image polls for the task id the result screen got from create.
        val polls = { server.requests().count { it == "/api/task/images?taskId=${result().taskId}" } }
        AppTestSupport.waitFor("first poll") { polls() == 1 }

        // Back while the task runs asks first; Wait stays.
        tap(view(R.id.back))
        // Wait dismisses the dialog and keeps the task running on this screen.
        tap(dialog()!!.requireView().findViewById<View>(R.id.wait))
        assertEquals(null, dialog())
        assertEquals(R.id.result_fragment, nav.currentDestination?.id)

        // Advancing the main looper's clock by 3 seconds lets the next scheduled poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppTestSupport.waitFor("second poll") { polls() == 2 }
        // The task is not done after the second poll, so loading still shows.
        assertEquals(View.VISIBLE, view(R.id.loading).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppTestSupport.waitFor("images") { view(R.id.loading).visibility == View.GONE }
        // Once the task is done, the pager holds its two images.
        assertEquals(2, (view(R.id.vp) as ViewPager2).adapter!!.itemCount)
        assertEquals("http://127.0.0.1:8765/img/60.png", result().currentUrl)

        // With the task finished, back leaves for home without a dialog.
        tap(view(R.id.back))
        assertEquals(R.id.home_fragment, nav.currentDestination?.id)
    }

    @Test
    fun cancelDialogLeavesAndRePaintReopensCreate() {
        // With no URLs, the screen opens with nothing to show.
        openResultWith()
        // System back goes through the dispatcher and brings up the cancel dialog, whose Cancel
        // leaves for home.
        activity.onBackPressedDispatcher.onBackPressed().also { idle() }
        tap((dialog() as CancelDialogFragment).requireView().findViewById<View>(R.id.cancel))
        assertEquals(R.id.home_fragment, nav.currentDestination?.id)

        nav.navigate(R.id.action_to_create_fragment)
        openResultWith("http://127.0.0.1:8765/img/1.png")
        assertEquals(1, (view(R.id.vp) as ViewPager2).adapter!!.itemCount)
        // Re-paint goes back to create and marks the source as result_page.
        tap(view(R.id.re_paint))
        assertEquals(R.id.create_fragment, nav.currentDestination?.id)
        assertEquals("result_page", nav.currentBackStackEntry!!.arguments!!.getString("from"))
    }

    @Test
    fun saveDownloadsTheShownImageIntoAIArt() {
        openResultWith("http://127.0.0.1:8765/img/1.png", "http://127.0.0.1:8765/img/2.png")
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val entry = firstMediaEntry()
        view(R.id.save).performClick()
        AppTestSupport.waitFor("save_success toast") { savedToast() }
        // The pager shows the first image, and that is the URL fetched.
        assertTrue(server.requests().contains("/img/1.png"))
        // Exactly one file lands in filesDir/AIArt.
        val file = File(app.filesDir, "AIArt").listFiles()!!.single()
        // In a PNG file, bytes 1 to 3 read PNG after the signature's first byte.
        assertTrue(file.readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
        // There is one MediaStore insert, named after the saved file, and the bytes written to it
        // match the file.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals(file.name, insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertArrayEquals(file.readBytes(), entry.toByteArray())
    }

    @Test
    fun saveWithoutPermissionAsksFirstAndAGrantSaves() {
        openResultWith("http://127.0.0.1:8765/img/3.png")
        // The stream is registered now so that a later save has somewhere to write.
        firstMediaEntry()
        tap(view(R.id.save))
        val first = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), first.requestedPermissions.toList())
        // Answers the first request with a denial.
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()

        // With a rationale due, the explanation dialog comes first and its Open asks again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        tap(view(R.id.save))
        tap((dialog() as PermissionsDialogFragment).requireView().findViewById<View>(R.id.open))
        val second = shadowOf(activity).lastRequestedPermission
        // Open made a new permission request rather than leaving the old one as the last.
        assertNotEquals(first, second)
        // No file exists until the grant arrives.
        assertTrue(File(app.filesDir, "AIArt").listFiles().isNullOrEmpty())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // The grant result, passed back with the second request's code, starts the save.
        activity.onRequestPermissionsResult(second.requestCode, second.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppTestSupport.waitFor("save_success toast") { savedToast() }
        // There is just one file, so the denied attempt did not write one.
        assertEquals(1, File(app.filesDir, "AIArt").listFiles()!!.size)
    }
}
