/*
 * Holds the agreement screen's root layout and its three TextViews, including the agree button.
 */
package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class GdprBinding(val root: ConstraintLayout, val agreeUaBtn: TextView, val appVersion: TextView, val uaAndPolic: TextView)
