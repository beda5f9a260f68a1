/*
 * Builds a popup menu with an about entry and a vip manager entry, inflated from layout_home_popup
 * through a lazily created view binding. The init block forces that binding, installs it as
 * content, sizes the popup to wrap its content and lets it take focus and close on outside
 * touches. Each entry's click runs the matching callback, if one is set, and then closes the
 * popup. The listeners read onAboutClick and onVipClick only at click time, so callers may assign
 * them after construction.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import databinding.HomePopupBinding

class HomePopupWindow(context: Context) : PopupWindow(context) {
    /**
     * Checks each required child in turn, updating id before each lookup so that the exception
     * names the first view not found.
     */
    val binding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_home_popup, null, false)
        var id = R.id.ll_about_popup
        val llAboutPopup = ViewBindings.findChildViewById<View>(view, R.id.ll_about_popup) as LinearLayout?
        if (llAboutPopup != null) {
            id = R.id.ll_vip_manager
            val llVipManager = ViewBindings.findChildViewById<View>(view, R.id.ll_vip_manager) as LinearLayout?
            if (llVipManager != null) {
                return@lazy HomePopupBinding(
                    view as ConstraintLayout,
                    llAboutPopup,
                    llVipManager
                )
            }
        }
        // A required child view is missing from the inflated layout
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    var onAboutClick: (() -> Unit)? = null
    var onVipClick: (() -> Unit)? = null

    init {
        contentView = binding.root
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ContextCompat.getDrawable(App.getInstance(), R.drawable.shape_popup_bg))
        // 10dp, rounded to whole pixels
        elevation = (App.getInstance().resources.displayMetrics.density * 10.0f + 0.5f).toInt().toFloat()

        binding.llAboutPopup.setOnClickListener { view ->
            onAboutClick?.invoke()
            dismiss()
        }

        binding.llVipManager.setOnClickListener { view ->
            onVipClick?.invoke()
            dismiss()
        }

        // The vip manager entry is shown only in the "gp" build
        if ("gp" == "gp") {
            binding.llVipManager.visibility = View.VISIBLE
        } else {
            binding.llVipManager.visibility = View.GONE
        }
    }
}
