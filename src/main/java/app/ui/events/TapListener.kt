/*
 * Handles the free-trial dialog's Create tap. It shows the dialog's loading view and fetches the
 * trial for the dialog's current code on the IO dispatcher, inside the owner activity's lifecycle
 * scope. On success it stores the image URLs in CreateCynoDexViewModel before navigating to the
 * result screen; otherwise it hides the loading view and shows a no-network toast.
 */
package app.ui.events

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import app.freetrial.FreeTrialDialog
import app.network.ApiClient
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.create.CreateCynoDexViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** kind 1: the free-trial dialog's Create asks the server for the trial images and opens the result screen. */
class TapListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val dialog = target as FreeTrialDialog
                // The dialog is built on the activity, so it is the owner activity.
                val activity = dialog.ownerActivity!!
                dialog.setLoading(View.VISIBLE)
                (activity as LifecycleOwner).lifecycleScope.launch {
                    // null stands for any failure of the request itself.
                    val response = try {
                        withContext(Dispatchers.IO) { ApiClient.api.getFreeTrial(dialog.currentCode) }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown, so the coroutine stops when the activity's
                        // scope ends instead of showing the error toast.
                        throw e
                    } catch (e: Exception) {
                        null
                    }
                    // A response whose code is not 200 takes the same path as a request that
                    // threw.
                    if (response != null && response.isSuccess()) {
                        val freeTrial = response.freeTrial
                        CreateCynoDexViewModel.imageUrls = freeTrial.imageUrls
                        dialog.dismiss()
                        // The trial's resolutionCode becomes the result screen's type argument,
                        // the same key CreateFragment fills with its size type.
                        Navigation.findNavController(activity, R.id.nav_host).navigate(
                            R.id.action_to_result_fragment,
                            Bundle().apply { putInt("type", freeTrial.resolutionCode) }
                        )
                    } else {
                        dialog.setLoading(View.GONE)
                        Toast.makeText(activity, R.string.not_net, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
