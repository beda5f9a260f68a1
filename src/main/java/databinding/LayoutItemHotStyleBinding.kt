/*
 * Views of one hot style row; ItemClickListener reads the row's position from the root's tag.
 */
package databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

class LayoutItemHotStyleBinding(val root: ConstraintLayout, val ivItemHotImg: ShapeableImageView, val tvItemHotName: AppCompatTextView)
