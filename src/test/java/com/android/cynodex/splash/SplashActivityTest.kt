/*
 * Drives SplashActivity under Robolectric through its privacy consent choices and the two GDPR
 * screens, checking which activity each answer starts. Each test opens splashes through
 * startSplash, which records their controllers so the @After step can destroy them. Started
 * activities are read one at a time from the application's shadow queue through nextStarted, so
 * each assertion uses up the intent it checks, and a later null means nothing else was started.
 */
package com.android.cynodex.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.billing.BillingManager
import app.splash.CynoDexDataStore
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import com.android.cynodex.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = App.getInstance()
    /**
     * Controllers of every splash started in the current test, kept so destroySplashes can tear
     * them down.
     */
    private val splashes = mutableListOf<ActivityController<SplashActivity>>()

    @Before
    fun setUp() {
        // Clears stored preferences, the subscription flag and recorded events, so a consent saved
        // by an earlier test cannot make the splash skip its view.
        AppTestSupport.reset()
    }

    /** Destroying unregisters each splash from EventBus, so later posts don't reach it. */
    @After
    fun destroySplashes() {
        splashes.forEach { it.destroy() }
        // Clearing matters because checkGdpr calls this mid-test; a controller left in the list
        // would be destroyed a second time by the @After step.
        splashes.clear()
    }

    private fun startSplash(): SplashActivity {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splashes.add(controller)
        // Idling runs the work the splash posted while starting, so a splash that skips its
        // consent view has already started MainActivity by the time this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * Pops the oldest started intent not yet checked, or gives null when none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun firstStartAgreeSavesConsentStartsSdksAndOpensMainThenLaterStartsSkipTheView() {
        // Cleared first, so the non-null check after agreeing shows that this agreement set the
        // callback and an earlier test did not leave it.
        BillingManager.getInstance(app).billingCallback = null
        val splash = startSplash()
        assertNotNull(splash.findViewById<View>(R.id.privacy_agree))
        splash.findViewById<View>(R.id.privacy_agree).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(splash.isFinishing)
        assertNull(splash.findViewById<View>(R.id.privacy_agree))
        assertNotNull(BillingManager.getInstance(app).billingCallback) // set at the end of App.initSdks
        // The flag is written to the DataStore in the background, so the check polls until the
        // flow reads true.
        AppTestSupport.waitFor("consent saved") { runBlocking { CynoDexDataStore.userAgreePolicy.first() } }

        // A second start with consent stored must go straight to MainActivity without showing the
        // consent view.
        val later = startSplash()
        assertNull(later.findViewById<View>(R.id.privacy_agree))
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun declineClosesWithoutMain() {
        val splash = startSplash()
        splash.findViewById<View>(R.id.privacy_decline).performClick()
        // Idled again so any work posted by the click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
        // Declining stores no consent: the flag still reads false after reset cleared it.
        assertFalse(runBlocking { CynoDexDataStore.userAgreePolicy.first() })
    }

    @Test
    fun gdprScreensShowPoliciesAndTheirAnswerDecidesTheSplash() {
        // Both GDPR screens are held to the same expectations; only the version text each shows
        // differs.
        checkGdpr(GDPRActivity::class.java, "1.0.0.2")
        checkGdpr(payhelper.GDPRActivity::class.java, "1.0.0.5")
    }

    /**
     * Opens a splash and then the given GDPR screen over it. Checks the version text and both
     * clickable policy links, then checks that agreeing finishes both screens and starts
     * MainActivity, while back finishes both and starts nothing.
     */
    private fun checkGdpr(screen: Class<out Activity>, version: String) {
        var splash = startSplash()
        var gdpr = Robolectric.buildActivity(screen).setup().get()
        assertEquals(version, gdpr.findViewById<TextView>(R.id.app_version).text.toString())
        val links = gdpr.findViewById<TextView>(R.id.ua_and_polic)
        val text = links.text as Spanned
        // Sorted by start offset, so the first span is the user policy link and the second the
        // privacy policy link, in reading order.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf(R.string.user_policy, R.string.privacy_permission_policy).map { gdpr.getString(it) },
            spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // zip pairs each span with its URL resource in the same order; each click must start
        // WebViewActivity with that URL as its "url" extra.
        for ((span, url) in spans.zip(listOf(R.string.user_agreement_url, R.string.privacy_policy_url))) {
            span.onClick(links)
            val page = nextStarted()!!
            assertEquals(WebViewActivity::class.java.name, page.component?.className)
            assertEquals(gdpr.getString(url), page.getStringExtra("url"))
        }

        // Agree: the splash opens MainActivity.
        gdpr.findViewById<View>(R.id.agree_ua_btn).performClick()
        assertTrue(gdpr.isFinishing)
        // The splash finishes as well, although only the GDPR screen was clicked, so the answer
        // reaches the splash.
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        // Exactly one activity was started: MainActivity, with no second intent queued.
        assertNull(nextStarted())
        destroySplashes() // as the system does once a finished splash is gone

        // Back: the splash closes without MainActivity.
        splash = startSplash()
        gdpr = Robolectric.buildActivity(screen).setup().get()
        // A back press on the GDPR screen acts as a refusal.
        gdpr.onBackPressed()
        assertTrue(gdpr.isFinishing)
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
        destroySplashes()
    }
}
