/*
 * Checks WebViewActivity's two policy openers, its empty-URL case and how its WebViewClient routes
 * other URL schemes. The open helper runs an app opener against a plain caller activity, takes the
 * intent that opener started from the application's shadow, and builds the page from that intent,
 * so each test runs on the real launch extras. The web view is read and driven through
 * Robolectric's shadow: the last loaded URL, a faked back history and the installed client.
 */
package com.android.cynodex.splash

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val app = App.getInstance()
    /**
     * Built lazily, so the caller activity is created only on the first call to open.
     */
    private val caller by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Runs one of the app's openers and starts the page it asks for. */
    private fun open(opener: (Context) -> Unit): WebViewActivity {
        opener(caller)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun policyPagesOpenWithTheirTitlesAndBackWalksThePageHistoryFirst() {
        // Each triple holds an opener, the URL resource it should load and the title resource the
        // toolbar should show.
        val pages = listOf(
            Triple({ c: Context -> WebViewActivity.openPrivacyPolicy(c) }, R.string.privacy_policy_url, R.string.privacy_permission_policy),
            Triple({ c: Context -> WebViewActivity.openUserAgreement(c) }, R.string.user_agreement_url, R.string.user_policy)
        )
        for ((opener, url, title) in pages) {
            val page = open(opener)
            assertEquals(app.getString(title), page.findViewById<TextView>(R.id.toolbar_title).text.toString())
            val web = shadowOf(page.findViewById<WebView>(R.id.web_view))
            assertEquals(app.getString(url), web.lastLoadedUrl)

            // With history faked as present, back must call goBack once and leave the page open.
            web.setCanGoBack(true)
            page.onBackPressed()
            assertEquals(1, web.goBackInvocations)
            assertFalse(page.isFinishing)
            // With no history left, the same back press finishes the page.
            web.setCanGoBack(false)
            page.onBackPressed()
            assertTrue(page.isFinishing)
        }
    }

    @Test
    fun anEmptyUrlClosesThePage() {
        // The page given an empty URL is already finishing once setup returns.
        assertTrue(open { WebViewActivity.launch(it, "", "Empty") }.isFinishing)
    }

    @Test
    fun otherSchemesGoToAnAppInsteadOfThePage() {
        val page = open { WebViewActivity.openPrivacyPolicy(it) }
        val webView = page.findViewById<WebView>(R.id.web_view)
        // A fake store activity registered for the market scheme, so the package manager can
        // resolve a VIEW intent for such a URL.
        val market = ComponentName("store", "StoreActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(market)
            addIntentFilterForActivity(market, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("market")
            })
        }
        val client = shadowOf(webView).webViewClient
        // true means the client handled the URL itself by starting the store activity with the
        // market URI, instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("market://details?id=x")))
        assertEquals(Uri.parse("market://details?id=x"), shadowOf(app).nextStartedActivity.data)
        // An https URL returns false, so the web view loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/next")))
    }

    /**
     * Builds a main-frame GET request for the URL, to hand to shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
