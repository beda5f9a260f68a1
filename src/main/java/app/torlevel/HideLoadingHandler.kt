/*
 * Callback that takes an Int code, ignores it, and hides the activity's loading view.
 */
package app.torlevel

import android.view.View
import com.cynodex.mylibrary.TorleVelActivity

internal class HideLoadingHandler(private val activity: TorleVelActivity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        activity.setLoadingVisibility(View.GONE)
    }
}
