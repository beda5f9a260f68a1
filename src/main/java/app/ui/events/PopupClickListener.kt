/*
 * Routes clicks by kind to the login dialog, the home screen's feedback mail or the result
 * screen's image save; the target must be the class that matches kind, or the cast throws
 * ClassCastException.
 */
package app.ui.events

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.home.HomeFragment
import com.android.cynodex.page.result.ResultFragment

/**
 * kind 0: closes the login dialog; 1: the home issue icon writes a feedback mail to the support
 * address; 3: saves the shown result image.
 */
class PopupClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as LoginDialog).dismiss()
            1 -> {
                val activity = (target as HomeFragment).requireActivity()
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the
                // subject is the app name.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(com.umeng.umzid.R.string.app_name))
                try {
                    activity.startActivity(intent)
                } catch (activityNotFound: ActivityNotFoundException) {
                    // When no app takes the intent directly, a chooser is tried; if that also
                    // fails, the click does nothing.
                    try {
                        activity.startActivity(Intent.createChooser(intent, activity.getString(com.umeng.umzid.R.string.app_name)))
                    } catch (ignored: ActivityNotFoundException) {
                    }
                }
            }
            3 -> (target as ResultFragment).saveImage()
        }
    }
}
