/*
 * Holds the home popup's root and its about and VIP manager rows.
 */
package databinding

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

class HomePopupBinding(val root: ConstraintLayout, val llAboutPopup: LinearLayout, val llVipManager: LinearLayout)
