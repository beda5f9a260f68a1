/*
 * Holds typed references to one screen's views under a root ConstraintLayout: a close image, a
 * loading card, a success layout with a Lottie animation and text, an action text, and a radio
 * group with two RadioFontView options.
 */
package databinding

import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.cynodex.mylibrary.widget.RadioFontView

class ActivityGpPageBinding(
    val root: ConstraintLayout,
    val close: AppCompatImageView,
    val successLayout: LinearLayout,
    val loading: CardView,
    val successAnimation: LottieAnimationView,
    val subAction: AppCompatTextView,
    val subInfo: RadioGroup,
    val subOneInfo: RadioFontView,
    val subTwoInfo: RadioFontView,
    val successText: AppCompatTextView
)
