/*
 * Holds the home screen's root layout, its menu, VIP state and issue image buttons, and a
 * MultipleStatusView.
 */
package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cynodex.page.home.MultipleStatusView

class HomeBinding(
    val root: ConstraintLayout,
    val homeMenu: AppCompatImageView,
    val vipState: AppCompatImageView,
    val issue: AppCompatImageView,
    val multipleLayout: MultipleStatusView
)
