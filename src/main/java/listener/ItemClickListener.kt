package listener

import android.view.View
import com.android.cynodex.page.home.manager.HotStyleManager
import databinding.LayoutItemHotStyleBinding

/** A tap on a hot style row hands that row's style code to the manager. */
class ItemClickListener(
    private val itemBinding: LayoutItemHotStyleBinding,
    private val manager: HotStyleManager,
    private val adapter: HotStyleManager.HotStyleAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = itemBinding.root.tag as? Int ?: return
        manager.onStyleClick?.invoke(adapter.hotStyles[position].styleCode.toInt())
    }
}
