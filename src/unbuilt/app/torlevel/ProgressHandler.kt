/*
 * Forwards each progress value it receives to the onProgress method of the activity's
 * purchaseListener.
 */
package app.torlevel

import com.cynodex.mylibrary.TorleVelActivity
import kotlin.jvm.functions.Function1

class ProgressHandler(private val activity: TorleVelActivity) : Function1<Int, Unit> {
    override fun invoke(progress: Int) {
        activity.purchaseListener.onProgress(progress)
    }
}
