/*
 * Drives the about screen inside MainActivity. It covers the version label, the two policy links
 * that open WebViewActivity with a url extra, and a login dialog reached only by tapping the logo
 * five times in quick succession. Clicks are followed by idling the main looper so that fragment
 * transactions finish before the next check.
 */
package com.android.cynodex.page.about

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import app.state.AppState
import app.ui.events.LoginDialog
import com.aiartgenerator.cynodex.R
import com.android.cynodex.MainActivity
import com.android.cynodex.splash.WebViewActivity
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class AboutUsFragmentTest {

    @Test
    fun aboutShowsVersionOpensPoliciesAndHidesALoginBehindFiveLogoTaps() {
        AppTestSupport.reset()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(activity.mainLooper)
        val nav = Navigation.findNavController(activity, R.id.nav_host)
        // Startup lands on the create screen; popping it returns to home before the about action
        // is used.
        nav.popBackStack()
        looper.idle()
        nav.navigate(R.id.action_to_about_me)
        looper.idle()
        assertEquals("V.1.0.0.2", activity.findViewById<TextView>(R.id.dyna_tv_app_version).text.toString())

        for ((view, url) in listOf(R.id.dyna_tv_private_permission to R.string.privacy_policy_url,
                R.id.dyna_tv_user_agreement to R.string.user_agreement_url)) {
            activity.findViewById<View>(view).performClick()
            // nextStartedActivity removes the intent it returns, so each loop pass sees only the
            // start made by its own click.
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component?.className)
            assertEquals(activity.getString(url), page.getStringExtra("url"))
        }

        // Five quick taps open the login dialog; a pause longer than 800 ms starts the count again.
        val logo = activity.findViewById<View>(R.id.dyna_iv_logo)
        fun openLogin(): LoginDialog? {
            // Zeroing the click time keeps taps from an earlier openLogin call out of the count.
            LoginDialog.lastClickTime = 0
            repeat(4) { logo.performClick() }
            // Moving the last tap time 1000 ms back makes the next tap follow a long pause, so the
            // four taps after it start a new count and only the tap after them opens the dialog.
            LoginDialog.lastClickTime -= 1000
            repeat(4) { logo.performClick() }
            looper.idle()
            assertNull(activity.supportFragmentManager.findFragmentByTag("ShadowUserLoginDialog"))
            logo.performClick()
            looper.idle()
            return activity.supportFragmentManager.findFragmentByTag("ShadowUserLoginDialog") as LoginDialog?
        }
        var dialog = openLogin()!!
        val name = dialog.requireView().findViewById<EditText>(R.id.login_name)
        // A name of only spaces is refused: the toast repeats the field's hint and the dialog
        // stays added.
        name.setText("  ")
        dialog.requireView().findViewById<View>(R.id.btn).performClick()
        assertEquals(name.hint, ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        name.setText("tester")
        dialog.requireView().findViewById<View>(R.id.btn).performClick()
        looper.idle()
        assertFalse(dialog.isAdded)
        // A valid name dismisses the dialog and records an event on the dialog's channel that
        // carries the typed name.
        assertTrue(MobclickAgent.events.contains(dialog.channel to mapOf("name" to "tester")))

        dialog = openLogin()!!
        // Closing the second dialog with btn_close leaves AppState.isSubscribed false.
        dialog.requireView().findViewById<View>(R.id.btn_close).performClick()
        looper.idle()
        assertFalse(dialog.isAdded)
        assertFalse(AppState.isSubscribed)

        activity.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(R.id.home_fragment, nav.currentDestination?.id)
    }
}
