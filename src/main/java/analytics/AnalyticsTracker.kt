package analytics

import android.os.Bundle
import com.android.cynodex.App
import com.umeng.analytics.MobclickAgent

/**
 * Hands each event to the analytics SDK, with the bundle's entries as text parameters.
 */
object AnalyticsTracker {
    fun logEvent(name: String, bundle: Bundle) {
        val params = HashMap<String, String>()
        for (key in bundle.keySet()) {
            params[key] = bundle.get(key).toString()
        }
        MobclickAgent.onEvent(App.getInstance(), name, params)
    }
}
