/*
 * Drives the free trial dialog end to end under Robolectric against a stub server. setUp resets
 * app state, starts the main activity at the create screen and taps Create with a prompt, which
 * must open the dialog. One test creates a trial and follows it to the result screen; the other
 * makes the server fail, checks that the dialog recovers, and closes it with cancel.
 */
package app.freetrial

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.aiartgenerator.cynodex.R
import com.android.cynodex.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class FreeTrialDialogTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    private lateinit var dialog: FreeTrialDialog

    // From the app's start: an unsubscribed user's Create on the create screen opens the dialog.
    @Before
    fun setUp() {
        server = AppTestSupport.reset()
        activity = AppTestSupport.startMainAtCreate()
        nav = activity.findNavController(R.id.nav_host)
        activity.findViewById<EditText>(R.id.et_prompt).setText("a cat")
        activity.findViewById<View>(R.id.tv_create).performClick()
        dialog = ShadowDialog.getLatestDialog() as FreeTrialDialog
        assertTrue(dialog.isShowing)
    }

    /**
     * Finds the string resource freetrialprompt_<code> by reflection on R.string, so a code with
     * no such string throws NoSuchFieldException.
     */
    private fun promptOf(code: Int) = activity.getString(R.string::class.java.getField("freetrialprompt_$code").getInt(null))

    @Test
    fun createShowsTheTrialImagesOnTheResultScreen() {
        // Codes run from 1 to 11; after the random keyword button picks a code, the top keyword
        // shows that code's prompt.
        assertTrue(dialog.currentCode in 1..11)
        assertEquals(promptOf(dialog.currentCode), dialog.binding.topKeyword.text.toString())
        dialog.binding.tvKeywordRandom.performClick()
        assertEquals(promptOf(dialog.currentCode), dialog.binding.topKeyword.text.toString())
        val code = dialog.currentCode

        // While the request runs, the loading view shows and both buttons are disabled.
        dialog.binding.tvCreateAiPlaintBtn.performClick()
        assertEquals(View.VISIBLE, dialog.binding.dialogLoading.root.visibility)
        assertFalse(dialog.binding.tvKeywordRandom.isEnabled || dialog.binding.tvCreateAiPlaintBtn.isEnabled)
        // The result arrives asynchronously, so waitFor polls until navigation reaches the result
        // screen.
        AppTestSupport.waitFor("result screen") { nav.currentDestination?.id == R.id.result_fragment }
        assertFalse(dialog.isShowing)
        assertTrue(server.requests().contains("/api/free_trial?code=$code"))
        // The result type is (code - 1) % 3, so code 5 gives type 1 and code 3 gives type 2.
        assertEquals((code - 1) % 3, nav.currentBackStackEntry!!.arguments!!.getInt("type"))
        // Two images: two pages and two dots, the first (selected) one wider.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.vp).adapter!!.itemCount)
        val tips = activity.findViewById<LinearLayout>(R.id.tips)
        assertEquals(2, tips.childCount)
        assertTrue(tips.getChildAt(0).layoutParams.width > tips.getChildAt(1).layoutParams.width)
    }

    @Test
    fun aFailedTrialToastsNotNetAndCancelCloses() {
        // With the server failing, the dialog stays open, hides the loading view and re-enables
        // both buttons for another try.
        server.setFailing(true)
        dialog.binding.tvCreateAiPlaintBtn.performClick()
        AppTestSupport.waitFor("not_net toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.not_net) }
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.binding.dialogLoading.root.visibility)
        assertTrue(dialog.binding.tvKeywordRandom.isEnabled && dialog.binding.tvCreateAiPlaintBtn.isEnabled)

        dialog.binding.tvFreeTrialCancel.performClick()
        // Idling the main looper lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Cancel logs free_trial_close and leaves navigation on the create screen.
        assertTrue(AppTestSupport.eventNames().contains("free_trial_close"))
        assertEquals(R.id.create_fragment, nav.currentDestination?.id)
    }
}
