/*
 * Inflates the free-trial dialog layout without a parent and looks up each child by id, wrapping
 * the nested loading frame in its own binding; any missing view fails at once.
 */
package com.aiartgenerator.cynodex.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.aiartgenerator.cynodex.R

/** Hand-written binding of layout_dialog_free_triabl. */
class LayoutDialogFreeTriablBinding(
    val root: FrameLayout,
    val topKeyword: TextView,
    val dialogLoading: LayoutDialogLoadingBinding,
    val tvKeywordRandom: TextView,
    val tvCreateAiPlaintBtn: TextView,
    val tvFreeTrialCancel: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): LayoutDialogFreeTriablBinding {
            // With a null parent and attachToRoot false, the view is not attached here, so the
            // dialog must attach the returned root itself.
            val view = inflater.inflate(R.layout.layout_dialog_free_triabl, null, false)
            return LayoutDialogFreeTriablBinding(
                view as FrameLayout,
                find(view, R.id.top_keyword),
                LayoutDialogLoadingBinding(find(view, R.id.dialog_loading)),
                find(view, R.id.tv_keyword_random),
                find(view, R.id.tv_create_ai_plaint_btn),
                find(view, R.id.tv_free_trial_cancel)
            )
        }

        /**
         * Throws NullPointerException naming the missing id's resource, so a layout change fails
         * at inflate time rather than later as a null view.
         */
        private fun <T : View> find(root: View, id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
