/*
 * Checks the two flags kept by CynoDexDataStore by reading each flow's first value: after
 * AppTestSupport.reset() the policy flag reads false and the create-page flag reads true, and each
 * save call flips its own flag.
 */
package app.splash

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class CynoDexDataStoreTest {

    @Test
    fun flagsStartAtTheirDefaultsAndKeepWhatIsSaved() = runBlocking {
        AppTestSupport.reset()
        assertFalse(CynoDexDataStore.userAgreePolicy.first())
        assertTrue(CynoDexDataStore.inCreatePage.first())
        CynoDexDataStore.saveIsUserAgreePolicy()
        CynoDexDataStore.saveIsInCreatePage()
        assertTrue(CynoDexDataStore.userAgreePolicy.first())
        assertFalse(CynoDexDataStore.inCreatePage.first())
    }
}
