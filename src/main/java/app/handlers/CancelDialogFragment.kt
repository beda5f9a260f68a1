/*
 * Shows a cancel-confirmation dialog from R.layout.dialog_cancel with cancel and wait buttons.
 * Each button gets a click listener built from this fragment and a number, and the public listener
 * field holds a CancelListener set by the caller.
 */
package app.handlers

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.home.actions.WaitClickListener
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.create.CancelClickListener

class CancelDialogFragment : BaseDialogFragment(R.layout.dialog_cancel) {
    var listener: CancelListener? = null

    companion object {
        const val NONE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing view fails at once, naming the absent resource ID rather than failing later on
        // a null access.
        val cancelBtn = view.findViewById<TextView>(R.id.cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cancel))
        val waitBtn = view.findViewById<TextView>(R.id.wait)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wait))
        // The cast throws ClassCastException unless the layout root is a LinearLayoutCompat.
        val floatingPointsContainer = view as LinearLayoutCompat

        cancelBtn.setOnClickListener(CancelClickListener(this, 2))
        waitBtn.setOnClickListener(WaitClickListener(this, 1))
    }

    interface CancelListener {
        fun cancel()
    }
}
