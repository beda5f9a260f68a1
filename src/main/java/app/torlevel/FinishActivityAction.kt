/*
 * Function object that finishes the given activity when invoked, for use as a callback.
 */
package app.torlevel

import com.cynodex.mylibrary.TorleVelActivity

internal class FinishActivityAction(private val activity: TorleVelActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
