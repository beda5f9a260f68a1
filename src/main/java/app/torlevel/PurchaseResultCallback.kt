package app.torlevel

import com.cynodex.mylibrary.TorleVelActivity

/** Hands a failed purchase's code to the page's billing error handling. */
class PurchaseResultCallback(private val activity: TorleVelActivity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        activity.purchaseListener.onBillingError(code)
    }
}
