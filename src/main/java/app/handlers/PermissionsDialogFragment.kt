/*
 * Shows a permission prompt from R.layout.dialog_permissions with close and open buttons. Each
 * button gets a click listener built from this fragment and a number, and the public listener
 * field holds a PermissionListener whose onGrant the caller supplies.
 */
package app.handlers

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.freetrial.CloseClickListener
import app.ui.events.ClickHandler
import com.aiartgenerator.cynodex.R

class PermissionsDialogFragment : BaseDialogFragment(R.layout.dialog_permissions) {
    var listener: PermissionListener? = null

    companion object {
        const val NONE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing view fails at once, naming the absent resource ID.
        val close = view.findViewById<TextView>(R.id.close)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.close))
        val open = view.findViewById<TextView>(R.id.open)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.open))
        // The cast throws ClassCastException unless the layout root is a LinearLayoutCompat.
        val floatingPointsContainer = view as LinearLayoutCompat

        close.setOnClickListener(CloseClickListener(this, 1))
        open.setOnClickListener(ClickHandler(this, 3))
    }

    interface PermissionListener {
        fun onGrant()
    }
}
