/*
 * A FrameLayout that stacks one full-size child per screen state (loading, empty, error, no
 * network, content) and makes visible only the child matching state. Layout resources come from
 * styled attributes in init; loading and no-network have bundled defaults, the others exist only
 * when configured. showState stores a new state and reapplies visibility, and setContentView swaps
 * in an external content view that stays hidden until the next showState(SUCCESS).
 */
package com.android.cynodex.page.home

import actions.ReloadClickListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aiartgenerator.cynodex.R

class MultipleStatusView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {
    /**
     * State codes passed to showState; any other value except 2 leaves every child invisible.
     */
    companion object {
        const val LOADING = 1
        const val ERROR = 3
        const val EMPTY = 4
        const val NETWORK = 5
        const val SUCCESS = 6
    }

    /**
     * A value of -1 marks a layout that was not configured, and init then inflates no view for it.
     */
    private var loadingLayoutRes: Int
    private var emptyLayoutRes: Int
    private var errorLayoutRes: Int
    private var noNetworkLayoutRes: Int
    private var contentLayoutRes: Int

    private var loadingView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var noNetworkView: View? = null
    private var contentView: View? = null

    var reloadListener: OnReloadListener? = null

    /**
     * Starts at LOADING, so the loading view shows as soon as the view is built. Assigning it
     * directly does not update visibility; showState does.
     */
    var state: Int = LOADING

    init {
        // Attributes are read by index in the styleable array. Loading and no-network fall back to
        // bundled layouts, so those two views exist even with no XML attributes, while error,
        // empty and content need an explicit value.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView)
        errorLayoutRes = ta.getResourceId(1, -1)
        emptyLayoutRes = ta.getResourceId(2, -1)
        loadingLayoutRes =
            ta.getResourceId(3, R.layout.ap_layout_loading_view)
        noNetworkLayoutRes =
            ta.getResourceId(4, R.layout.ap_layout_no_network_view)
        contentLayoutRes = ta.getResourceId(0, -1)
        ta.recycle()

        if (loadingView == null && loadingLayoutRes != -1) {
            loadingView = LayoutInflater.from(context)
                .inflate(loadingLayoutRes, this, false)
            addView(loadingView, LayoutParams(-1, -1))
        }

        if (emptyView == null && emptyLayoutRes != -1) {
            emptyView = LayoutInflater.from(context)
                .inflate(emptyLayoutRes, this, false)
            addView(emptyView, LayoutParams(-1, -1))
        }

        if (errorView == null && errorLayoutRes != -1) {
            errorView = LayoutInflater.from(context)
                .inflate(errorLayoutRes, this, false)
            addView(errorView, LayoutParams(-1, -1))
        }

        if (noNetworkView == null && noNetworkLayoutRes != -1) {
            noNetworkView = LayoutInflater.from(context)
                .inflate(noNetworkLayoutRes, this, false)
            // The reload control is optional inside the no-network layout; its click handler is
            // given this view.
            noNetworkView?.findViewById<View>(R.id.text_reload)
                ?.setOnClickListener(ReloadClickListener(this, 0))
            addView(noNetworkView, LayoutParams(-1, -1))
        }

        if (contentView == null && contentLayoutRes != -1) {
            contentView = LayoutInflater.from(context)
                .inflate(contentLayoutRes, this, false)
            addView(contentView, LayoutParams(-1, -1))
        }

        // Applies the initial LOADING state to the freshly added children.
        updateVisibility()
    }

    fun showState(newState: Int) {
        state = newState
        updateVisibility()
    }

    /**
     * Each child is set on its own, and absent views are skipped by the ?. calls. INVISIBLE rather
     * than GONE keeps hidden children in the layout.
     */
    private fun updateVisibility() {
        val loadingView = loadingView
        // state 2 shows the loading view as well
        if (state == LOADING || state == 2) {
            loadingView?.apply { visibility = VISIBLE }
        } else {
            loadingView?.apply { visibility = INVISIBLE }
        }

        val emptyView = emptyView
        if (state == EMPTY) {
            emptyView?.apply { visibility = VISIBLE }
        } else {
            emptyView?.apply { visibility = INVISIBLE }
        }

        val noNetworkView = noNetworkView
        if (state == NETWORK) {
            noNetworkView?.apply { visibility = VISIBLE }
        } else {
            noNetworkView?.apply { visibility = INVISIBLE }
        }

        val errorView = errorView
        if (state == ERROR) {
            errorView?.apply { visibility = VISIBLE }
        } else {
            errorView?.apply { visibility = INVISIBLE }
        }

        val contentView = contentView
        if (state == SUCCESS) {
            contentView?.apply { visibility = VISIBLE }
        } else {
            contentView?.apply { visibility = INVISIBLE }
        }
    }

    /**
     * Removes any content inflated from attributes or set earlier, then adds the new view last and
     * hides it; the caller must call showState(SUCCESS) to reveal it, as sendNet in HomeFragment
     * does.
     */
    fun setContentView(view: View) {
        contentView?.let { removeView(it) }
        contentView = view
        contentView?.let { addView(it, LayoutParams(-1, -1)) }
        contentView?.apply { visibility = INVISIBLE }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    fun setOnReloadListener(l: OnReloadListener?) {
        reloadListener = l
    }

    interface OnReloadListener {
        fun onReload()
    }
}
