package com.android.cynodex.page.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.aiartgenerator.cynodex.R

/** Opens the subscription-management web endpoint (URL resolved from resources). */
class SubManagerLinkOpener(private val fragment: HomeFragment) : () -> Unit {
  override fun invoke() {
    // Throws if the fragment is not attached to an activity.
    val activity = fragment.requireActivity()
    val uri = Uri.parse(activity.getString(R.string.sub_manager_url))
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.data = uri
    try {
      activity.startActivity(intent)
    } catch (activityNotFound: ActivityNotFoundException) {
      // Falls back to a chooser. If that also fails, the click does nothing.
      try {
        activity.startActivity(
          Intent.createChooser(intent, activity.resources.getString(com.umeng.umzid.R.string.app_name)),
        )
      } catch (ignored: ActivityNotFoundException) {
        // No activity can handle the intent – nothing to open.
      }
    }
  }
}
