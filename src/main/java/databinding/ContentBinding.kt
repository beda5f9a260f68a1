/*
 * Groups a ConstraintLayout root with its hot style and slideshow FrameLayout containers.
 */
package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout

class ContentBinding(val root: ConstraintLayout, val hotStyleContainer: FrameLayout, val slideshowContainer: FrameLayout)
