/*
 * Holds a FrameLayout root and the RecyclerView that lists hot styles.
 */
package databinding

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class HotStyleBinding(val root: FrameLayout, val recyclerView: RecyclerView)
