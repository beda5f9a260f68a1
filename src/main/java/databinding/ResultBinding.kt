/*
 * Holds the result screen's views: back and save controls, a repaint action, a loading block with
 * its icon, a spacer, the tips row of page dots and a ViewPager2.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

class ResultBinding(
    val root: ConstraintLayout,
    val back: ImageView,
    val iconLoading: ImageView,
    val loading: LinearLayout,
    val rePaint: TextView,
    val save: TextView,
    val space: Space,
    val tips: LinearLayout,
    val vp: ViewPager2
)
