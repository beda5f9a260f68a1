/*
 * Reads the prompt and the size from two view managers and logs each Create tap, then branches. An
 * empty prompt gets a toast, non-subscribers get the free-trial dialog, and subscribers send
 * createTask on the IO dispatcher in the view's lifecycle scope. While the request runs,
 * setLoading locks the buttons. A successful answer navigates to the result screen with the task
 * id and size type; any failure shows a no-network toast.
 */
package com.android.cynodex.page.create

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.freetrial.FreeTrialDialog
import app.network.ApiClient
import app.state.AppState
import com.aiartgenerator.cynodex.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Create screen: prompt, size choice and the Create button. Subscribers start a server task and
 * go to the result screen; everyone else gets the free-trial dialog.
 */
class CreateFragment : Fragment(R.layout.fragment_create) {

    /**
     * Arguments are read once, on first use; a missing bundle or key gives an empty source and
     * style code 0.
     */
    private val from: String by lazy { arguments?.getString("from") ?: "" }
    private val styleCode: Int by lazy { arguments?.getInt("style_code", 0) ?: 0 }

    private lateinit var editorManager: EditorViewManager
    private lateinit var pixelManager: PixelSelectViewManager
    private lateinit var createButton: TextView
    private lateinit var clearButton: ImageView
    private lateinit var loading: ProgressBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit fields are only set here, so nothing may touch them before onViewCreated
        // runs.
        clearButton = view.findViewById(R.id.iv_clear)
        editorManager = EditorViewManager(view.findViewById(R.id.et_prompt), clearButton)
        pixelManager = PixelSelectViewManager(view.findViewById(R.id.rg_size))
        createButton = view.findViewById(R.id.tv_create)
        loading = view.findViewById(R.id.pb_loading)
        createButton.setOnClickListener { onCreateClick() }
    }

    private fun onCreateClick() {
        // The tap is logged before any check, so taps with an empty prompt and taps by
        // non-subscribers are counted too.
        AnalyticsTracker.logEvent("click", Bundle().apply { putString("create_click", from) })
        val prompt = editorManager.prompt
        if (prompt.isEmpty()) {
            Toast.makeText(requireContext(), R.string.create_prompt_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (!AppState.isSubscribed) {
            // The owner activity is set because the dialog's Create handler reads ownerActivity
            // with a non-null assertion.
            FreeTrialDialog(requireActivity()).apply { setOwnerActivity(requireActivity()) }.show()
            return
        }
        val type = pixelManager.sizeType
        setLoading(true)
        // The view lifecycle scope ends with the view, so a reply that arrives after leaving the
        // screen does not reach destroyed views.
        viewLifecycleOwner.lifecycleScope.launch {
            // null stands for any failure of the request itself.
            val response = try {
                withContext(Dispatchers.IO) { ApiClient.api.createTask(prompt, styleCode, type) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // Loading is cleared before branching, so the buttons are enabled again on both
            // success and failure.
            setLoading(false)
            if (response != null && response.isSuccess()) {
                findNavController().navigate(R.id.action_to_result_fragment, Bundle().apply {
                    putString("taskId", response.paintbean.taskId)
                    putInt("type", type)
                })
            } else {
                Toast.makeText(requireContext(), R.string.not_net, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Shows the progress bar and locks the buttons while a request runs.
    private fun setLoading(running: Boolean) {
        loading.visibility = if (running) View.VISIBLE else View.GONE
        createButton.isEnabled = !running
        clearButton.isEnabled = !running
    }
}
