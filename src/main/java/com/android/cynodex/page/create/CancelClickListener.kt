/*
 * Routes clicks by kind: the home menu opens its popup, the cancel dialog informs its listener and
 * closes, and the consent page posts a Flag event and finishes.
 */
package com.android.cynodex.page.create

import android.view.View
import app.handlers.CancelDialogFragment
import app.home.actions.showPopupAnchor
import app.splash.Flag
import com.android.cynodex.page.home.HomeFragment
import org.greenrobot.eventbus.EventBus
import payhelper.GDPRActivity

/** kind picks the action and the target's class: 1 HomeFragment, 2 CancelDialogFragment, 4 GDPRActivity. */
class CancelClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as HomeFragment).showPopupAnchor()
            2 -> {
                val dialog = target as CancelDialogFragment
                // The listener is told before the dismiss; with no listener set, the dialog still
                // closes.
                dialog.listener?.cancel()
                dialog.dismiss()
            }
            4 -> {
                val activity = target as GDPRActivity
                // Flag(true) is posted on the default EventBus before the activity finishes.
                EventBus.getDefault().post(Flag(true))
                activity.finish()
            }
        }
    }
}
