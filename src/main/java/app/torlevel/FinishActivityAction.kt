package app.torlevel

import com.cynodex.mylibrary.TorleVelActivity
import kotlin.jvm.functions.Function0

/**
 * Closes the payment screen when invoked, with no other effect.
 */
internal class FinishActivityAction(private val activity: TorleVelActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
