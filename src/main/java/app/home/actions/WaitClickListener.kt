package app.home.actions

import android.content.Intent
import android.view.View
import app.handlers.CancelDialogFragment
import com.android.cynodex.page.home.HomeFragment
import com.cynodex.mylibrary.TorleVelActivity

/** kind 0: the home VIP icon opens the subscription page; 1: Wait closes the cancel dialog. */
class WaitClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as HomeFragment
                fragment.startActivity(Intent(fragment.requireContext(), TorleVelActivity::class.java).putExtra("from", "home"))
            }
            1 -> (target as CancelDialogFragment).dismiss()
        }
    }
}
