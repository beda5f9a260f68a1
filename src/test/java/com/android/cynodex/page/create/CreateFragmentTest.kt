/*
 * Tests the create screen, reached through AppTestSupport.startMainAtCreate, against a stub server
 * that records request paths. A subscribed tap on create sends the prompt, style code and size as
 * query parameters to /api/task/create. It then moves to the result screen with the returned task
 * id. An empty prompt or a failed request keeps the user on create.
 */
package com.android.cynodex.page.create

import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.state.AppState
import com.aiartgenerator.cynodex.R
import com.android.cynodex.MainActivity
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class CreateFragmentTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        server = AppTestSupport.reset()
        activity = AppTestSupport.startMainAtCreate()
        nav = activity.findNavController(R.id.nav_host)
    }

    private fun view(id: Int): View = activity.findViewById(id)

    @Test
    fun subscribedCreateStartsATaskAndOpensTheResult() {
        val prompt = view(R.id.et_prompt) as EditText
        prompt.setText("a dog")
        view(R.id.iv_clear).performClick()
        assertEquals("", prompt.text.toString())
        prompt.setText("a cat")
        view(R.id.rb_size_large).performClick()
        AppState.isSubscribed = true
        view(R.id.tv_create).performClick()
        AppTestSupport.waitFor("result screen") { nav.currentDestination?.id == R.id.result_fragment }
        // The large size maps to type=2 and the default style to styleCode=0; the space in the
        // prompt is sent as %20.
        assertTrue(server.requests().contains("/api/task/create?prompt=a%20cat&styleCode=0&type=2"))
        val args = nav.currentBackStackEntry!!.arguments!!
        // The task id handed to the result screen is the one the stub server made, which starts
        // with task-.
        assertTrue(args.getString("taskId")!!.startsWith("task-"))
        assertEquals(2, args.getInt("type"))
        // The create_click value is the from argument the screen was opened with, here the startup
        // jump.
        assertEquals("startup", MobclickAgent.events.first { it.first == "click" }.second["create_click"])
    }

    @Test
    fun emptyPromptIsRefusedAndAFailedTaskStaysWithNotNet() {
        view(R.id.tv_create).performClick()
        assertEquals(activity.getString(R.string.create_prompt_empty), ShadowToast.getTextOfLatestToast())

        // A hot style's code reaches the server; a failed request leaves the screen usable.
        nav.navigate(R.id.action_to_create_fragment, bundleOf("from" to "home", "style_code" to 5))
        // Waits for the newly pushed create entry, whose style_code is 5, before its views are
        // looked up.
        AppTestSupport.waitFor("second create screen") { nav.currentBackStackEntry?.arguments?.getInt("style_code") == 5 }
        (view(R.id.et_prompt) as EditText).setText("a cat")
        view(R.id.rb_size_medium).performClick()
        AppState.isSubscribed = true
        server.setFailing(true)
        view(R.id.tv_create).performClick()
        AppTestSupport.waitFor("not_net toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.not_net) }
        // Medium size gives type=1, and style 5 from the navigation arguments reaches the request.
        assertTrue(server.requests().contains("/api/task/create?prompt=a%20cat&styleCode=5&type=1"))
        assertEquals(R.id.create_fragment, nav.currentDestination?.id)
        // After the failure, the create button is enabled again and the loader is hidden.
        assertTrue(view(R.id.tv_create).isEnabled)
        assertEquals(View.GONE, view(R.id.pb_loading).visibility)
    }
}
