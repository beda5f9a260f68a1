/*
 * Holds the about screen's views: the root layout, a logo image, the version, privacy and user
 * agreement FontTextViews, and a back button image.
 */
package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.aipaint.view.FontTextView
import com.google.android.material.imageview.ShapeableImageView

class FragmentAboutMeBinding(
    val root: ConstraintLayout,
    val dynaIvLogo: ShapeableImageView,
    val dynaTvAppVersion: FontTextView,
    val dynaTvPrivatePermission: FontTextView,
    val dynaTvUserAgreement: FontTextView,
    val ivBack: AppCompatImageView
)
