/*
 * Handles clicks for the about screen: kind 0 casts the target to AboutUsFragment and navigates
 * up, and any other kind does nothing.
 */
package app.ui.events

import android.view.View
import androidx.navigation.fragment.findNavController
import com.android.cynodex.page.about.AboutUsFragment

/** kind 0: the about screen's back button goes up. */
class AboutTapListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            (target as AboutUsFragment).findNavController().navigateUp()
        }
    }
}
