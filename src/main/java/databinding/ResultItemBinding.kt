/*
 * Holds one result page's root layout and its three ImageViews.
 */
package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class ResultItemBinding(val root: ConstraintLayout, val con1: ImageView, val con2: ImageView, val con3: ImageView)
