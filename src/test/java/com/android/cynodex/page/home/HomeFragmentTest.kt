/*
 * Exercises the home screen of MainActivity against a stub server. openHome starts the activity,
 * which opens on the create screen, pops back to home and returns the HomeFragment the nav host
 * shows. From there the tests check the loaded content and its status view, and style taps that
 * open create with a style code. They also cover the reload path after a failed load, and the
 * menu, VIP and feedback actions that start other activities or a chooser.
 */
package com.android.cynodex.page.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.state.AppState
import com.aiartgenerator.cynodex.R
import com.android.cynodex.MainActivity
import com.cynodex.mylibrary.TorleVelActivity
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        server = AppTestSupport.reset()
    }

    /** Starts the app's main screen, checks the startup jump to create, and comes back to home. */
    private fun openHome(): HomeFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        nav = Navigation.findNavController(activity, R.id.nav_host)
        assertEquals(R.id.create_fragment, nav.currentDestination?.id)
        assertEquals("startup", nav.currentBackStackEntry?.arguments?.getString("from"))
        nav.popBackStack()
        AppTestSupport.waitFor("home") { nav.currentDestination?.id == R.id.home_fragment }
        // The nav host's child fragment manager holds the current destination as its primary
        // navigation fragment.
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!
            .childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    @Test
    fun homeShowsStylesAndSlidesAndOpensCreateForATappedStyle() {
        val home = openHome()
        AppTestSupport.waitFor("content") { home.binding.multipleLayout.state == MultipleStatusView.SUCCESS }
        val root = home.requireView()
        // The banner holds the three slides the stub server returns.
        assertEquals(3, root.findViewById<Banner<*, *>>(R.id.banner).realCount)
        val list = root.findViewById<RecyclerView>(R.id.recyclerview)
        // Rows are bound after layout, so the test waits until at least two exist before reading
        // them.
        AppTestSupport.waitFor("style rows") { list.childCount > 1 }
        assertEquals(activity.getString(R.string.realistic_style), list.getChildAt(0).findViewById<TextView>(R.id.tv_item_hot_name).text)
        assertEquals(activity.getString(R.string.two_dimensional_style), list.getChildAt(1).findViewById<TextView>(R.id.tv_item_hot_name).text)
        // The user is not yet subscribed, so the VIP icon shows.
        assertEquals(View.VISIBLE, home.binding.vipState.visibility)

        val styleImage = list.getChildAt(1).findViewById<View>(R.id.iv_item_hot_img)
        styleImage.performClick()
        shadowOf(activity.mainLooper).idle()
        val createEntry = nav.currentBackStackEntry!!
        assertEquals(R.id.create_fragment, createEntry.destination.id)
        // Tapping the second row's image passes style code 1 and from=home to create.
        assertEquals(1, createEntry.arguments?.getInt("style_code"))
        assertEquals("home", createEntry.arguments?.getString("from"))
        // A second tap while the create screen is current does nothing.
        styleImage.performClick()
        // assertSame proves that no new back stack entry was pushed.
        assertSame(createEntry, nav.currentBackStackEntry)

        // Events reach the analytics SDK with the bundle as text values.
        assertTrue(MobclickAgent.events.contains("home_show" to mapOf("params_home_show" to "default")))
        assertTrue(MobclickAgent.events.contains("click" to mapOf("params_home_hot_style" to "default")))

        // Back on home once subscribed, the VIP icon hides.
        AppState.isSubscribed = true
        nav.popBackStack()
        shadowOf(activity.mainLooper).idle()
        // The check runs when home is shown again; the icon becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.binding.vipState.visibility)
    }

    @Test
    fun aFailedLoadShowsNoNetworkAndReloadLoadsAgain() {
        // The server fails before the activity starts, so the very first load fails.
        server.setFailing(true)
        val home = openHome()
        AppTestSupport.waitFor("no network") { home.binding.multipleLayout.state == MultipleStatusView.NETWORK }
        val reload = home.requireView().findViewById<View>(R.id.text_reload)
        // The parent of the reload text, the no-network view, is visible.
        assertEquals(View.VISIBLE, (reload.parent as View).visibility)

        server.setFailing(false)
        reload.performClick()
        // The click shows LOADING at once, before the new request completes.
        assertEquals(MultipleStatusView.LOADING, home.binding.multipleLayout.state)
        AppTestSupport.waitFor("content") { home.binding.multipleLayout.state == MultipleStatusView.SUCCESS }
        // There are at least two slide requests: the failed first load and the reload.
        assertTrue(server.requests().count { it == "/api/slide_show" } >= 2)
    }

    @Test
    fun menuAndToolbarIconsOpenTheirScreens() {
        val home = openHome()
        // The same popup instance is used for every menu tap below.
        val popup = home.popupWindow.value!!
        home.binding.homeMenu.performClick()
        assertTrue(popup.isShowing)
        popup.binding.llAboutPopup.performClick()
        shadowOf(activity.mainLooper).idle()
        // Choosing About closes the popup and navigates; navigateUp then returns to home.
        assertFalse(popup.isShowing)
        assertEquals(R.id.about_me_fragment, nav.currentDestination?.id)
        nav.navigateUp()

        // started keeps the intents the activity has started; each nextStartedActivity call takes
        // one off and returns it.
        val started = shadowOf(activity)
        home.binding.homeMenu.performClick()
        popup.binding.llVipManager.performClick()
        val link = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // Subscription management opens sub_manager_url with ACTION_VIEW.
        assertEquals(Uri.parse(activity.getString(R.string.sub_manager_url)), link.data)

        home.binding.vipState.performClick()
        val vip = started.nextStartedActivity
        assertEquals(TorleVelActivity::class.java.name, vip.component?.className)
        // The VIP icon starts TorleVelActivity and tells it the start came from home.
        assertEquals("home", vip.getStringExtra("from"))

        home.binding.issue.performClick()
        val mail = started.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The feedback icon writes to the support address through a mailto SENDTO intent.
        assertEquals("mailto:" + activity.getString(R.string.support_email), mail.dataString)

        // With no app for the link, the link goes to a chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val chooser = ComponentName("android", "Chooser")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(chooser)
            addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        home.binding.homeMenu.performClick()
        popup.binding.llVipManager.performClick()
        val chosen = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chosen.action)
        // The chooser wraps the same subscription link as its EXTRA_INTENT.
        assertEquals(Uri.parse(activity.getString(R.string.sub_manager_url)),
            chosen.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.data)
        // The refused VIEW attempt left no intent in the queue.
        assertNull(started.nextStartedActivity)
    }
}
