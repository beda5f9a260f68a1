package actions

import android.view.View
import com.android.cynodex.page.home.MultipleStatusView

/** kind 0: the no-network view's Reload shows loading and asks the owner to load again. */
class ReloadClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            val statusView = target as MultipleStatusView
            statusView.showState(MultipleStatusView.LOADING)
            statusView.reloadListener?.onReload()
        }
    }
}
